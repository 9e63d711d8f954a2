package app;

import android.app.Activity;

/**
 * The launcher.
 */
public class LauncherActivity extends Activity {
}
