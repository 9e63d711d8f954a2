/*
 * Reads the running app's package name from the given Context.
 */
package lib.analytics.core.utils;

import android.content.Context;

public final class AppInfoUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
