/*
 * Adapts the IM library's logging interface L onto the app's CNLog, forwarding each call's tag and
 * message, plus the throwable where one is given.
 */
package com.milavan.sdk.im;

import com.milavan.android.log.CNLog;
import com.milavan.wireless.im.support.L;

public class CNIMLog implements L {
    public int d(String TAG, String MSG) {
        CNLog.d(TAG, MSG);
        // Every method here returns 0 no matter what CNLog does with the entry.
        return 0;
    }

    public int e(String TAG, String MSG) {
        CNLog.e(TAG, MSG);
        return 0;
    }

    public int i(String TAG, String MSG) {
        CNLog.i(TAG, MSG);
        return 0;
    }

    public int w(String TAG, String MSG) {
        CNLog.w(TAG, MSG);
        return 0;
    }

    @Override
    public int e(String TAG, String MSG, Throwable thr) {
        CNLog.e(TAG, MSG, thr);
        return 0;
    }

    public int w(String TAG, String MSG, Throwable thr) {
        CNLog.w(TAG + MSG, thr);
        return 0;
    }
}
