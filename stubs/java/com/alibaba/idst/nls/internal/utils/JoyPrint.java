// Stand-in for the NLS speech client's JoyPrint logger: writes to the Android log.
package com.alibaba.idst.nls.internal.utils;

import android.util.Log;

public class JoyPrint {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
