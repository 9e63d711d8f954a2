/*
 * Stand-in for androidx.core's ActivityCompat (androidx.core is an AAR): asks the framework.
 */
package androidx.core.app;

import android.app.Activity;
import android.os.Build;

/**
 * Calls the framework directly; androidx also answers permission requests itself below API 23.
 */
public class ActivityCompat {
    protected ActivityCompat() {
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return Build.VERSION.SDK_INT >= 23 && activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
