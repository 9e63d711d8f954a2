/*
 * Stand-in for the utility library's keyboard helper (shortened name b.g.b.d.d): a hides the soft
 * keyboard of the activity's focused view.
 */
package b.g.b.d;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class d_2 {
    public static void a(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
