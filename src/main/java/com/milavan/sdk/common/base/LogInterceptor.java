/*
 * Logs each request passing through the chain under the tag given to the constructor, then returns
 * the same chain it received, leaving the request untouched.
 */
package com.milavan.sdk.common.base;

import androidx.annotation.NonNull;

import com.milavan.phoenix.Chain;
import com.milavan.phoenix.Interceptor;
import com.milavan.sdk.common.util.Log;

/**
 * Log Interceptor
 */

public class LogInterceptor implements Interceptor {

    @NonNull
    public final String tag;

    public LogInterceptor(@NonNull String tag) {
        this.tag = tag;
    }

    @NonNull
    @Override
    public Chain intercept(@NonNull Chain chain) {
        // Log tag is fixed; the instance tag is only put in the message text, e.g. "net: "
        // followed by the request.
        Log.d("LogInterceptor", tag + ": " + chain.request());
        return chain;
    }

}
