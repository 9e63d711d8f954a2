// Stand-in for the H5 container's web view client.
package com.alipay.mobile.nebulacore.web;

import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.core.H5PageImpl;

public class H5WebViewClient {
    public H5WebViewClient(H5PageImpl page) {
    }

    public void onPageFinished(APWebView webView, String url, long timeStamp) {
    }

    public void onReceivedError(APWebView webView, int errorCode, String description, String failingUrl) {
    }
}
