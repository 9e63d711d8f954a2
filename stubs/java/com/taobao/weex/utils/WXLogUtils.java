// Stand-in for Weex's logger, writing to the Android log.
package com.taobao.weex.utils;

import android.util.Log;

public class WXLogUtils {
    public static final String TAG = "weex";

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
