/*
 * Stand-in for the bundled logging library: the printer that writes to logcat.
 */
package b.e.a.j;

import android.util.Log;

public class a_2 implements b_2 {
    @Override
    public void println(int logLevel, String tag, String msg) {
        Log.println(logLevel, tag, msg);
    }
}
