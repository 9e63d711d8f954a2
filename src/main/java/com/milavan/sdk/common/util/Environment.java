package com.milavan.sdk.common.util;

import android.content.Context;
import android.os.Build;

/**
 * The device and app as the SDK's servers see them.
 */
public class Environment {

    public static int getDeviceSDK() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The id of this install (kept in the app's files).
     */
    public static String deviceID(Context context) {
        return Installation.id();
    }

    /**
     * "<package>/<version> (Android <release>; <model>)".
     */
    public static String getUserAgent(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
