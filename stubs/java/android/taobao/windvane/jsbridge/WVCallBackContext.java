/*
 * Stand-in for WindVane's WVCallBackContext: the answer back to the calling page. It keeps the
 * answers (success or error, in order) for whoever plays the page.
 */
package android.taobao.windvane.jsbridge;

import java.util.ArrayList;
import java.util.List;

public class WVCallBackContext {
    public final List<String> successes = new ArrayList<>();
    public final List<String> errors = new ArrayList<>();

    public synchronized void success(String result) {
        successes.add(result);
        notifyAll();
    }

    public synchronized void error(String result) {
        errors.add(result);
        notifyAll();
    }
}
