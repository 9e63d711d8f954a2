/*
 * Extends the base exception handler so API errors are also logged. onTopException prints the
 * stack trace and runs the parent handling. It then logs the sub-code and sub-message when
 * present, falls back to the main code and message, and logs the whole exception when there is no
 * error body.
 */
package com.milavan.sdk.user;

import android.content.Context;

import com.milavan.android.log.CNLog;
import com.milavan.sdk.top.ExceptionHandler;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopError;

public class TopExceptionHanlder extends ExceptionHandler {
    public static final String TAG = "TopExceptionHanlder";

    public TopExceptionHanlder(Context context, boolean showError) {
        super(context, showError);
    }

    public TopExceptionHanlder(Context context) {
        super(context);
    }

    @Override
    public void onTopException(TopException te) {
        te.printStackTrace();
        super.onTopException(te);
        TopError topError = te.topError;
        if (topError != null) {
            // Each part falls back on its own, so a null sub_code with code 15 logs "15" even if
            // sub_msg is set.
            String code = topError.sub_code == null ? (topError.code + "") : topError.sub_code;
            String msg = topError.sub_msg == null ? topError.msg : topError.sub_msg;
            CNLog.e(TAG, code + ":" + msg);
        } else {
            CNLog.e(TAG, te.toString());
        }

    }
}
