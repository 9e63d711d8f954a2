/*
 * Stand-in for androidx.appcompat (an AAR that Maven Central does not serve): a FragmentActivity
 * whose support action bar wraps the framework one.
 */
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
