package com.milavan.sdk.common.webview.interceptor;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.milavan.phoenix.Chain;
import com.milavan.phoenix.Interceptor;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.entity.Session;

/**
 * Route target interceptor for H5 pages: an http(s) target gets the signed-in courier's session
 * code, as the Weex navigator adds it, so that the page knows the user; other targets pass as they
 * are.
 */
public class H5Interceptor implements Interceptor {

    @NonNull
    public final String tag;

    public H5Interceptor(@NonNull String tag) {
        this.tag = tag;
    }

    @NonNull
    @Override
    public Chain intercept(@NonNull Chain chain) {
        Uri uri = chain.request();
        String scheme = uri == null ? null : uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme) || uri.getQueryParameter("session_code") != null) {
            return chain;
        }
        Session session = CourierSDK.instance().accountService().session();
        if (session == null || !session.isOK()) {
            return chain;
        }
        Log.d("H5Interceptor", tag + ": " + uri.buildUpon().clearQuery().build());
        return chain.proceed(uri.buildUpon().appendQueryParameter("session_code", session.getSession()).build());
    }
}
