package com.milavan.sdk.common.helper;

import android.content.Context;
import android.net.Uri;

import com.milavan.login.ui.WebViewActivity;

/**
 * Opens an H5 page in the SDK's web view screen.
 */
public class WVNavhelper {

    public static void gotoWVWebView(Context context, String url) {
        gotoWVWebView(context, url, null);
    }

    public static void gotoWVWebView(Context context, String url, String title) {
        WebViewActivity.action(context, title, url);
    }

    /** The page gets param as its "param" query parameter. */
    public static void gotoWVWebViewWithParam(Context context, String url, String param) {
        gotoWVWebView(context, Uri.parse(url).buildUpon().appendQueryParameter("param", param).build().toString());
    }
}
