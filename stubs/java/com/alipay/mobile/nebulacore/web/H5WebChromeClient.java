// Stand-in for the H5 container's chrome client.
package com.alipay.mobile.nebulacore.web;

import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.core.H5PageImpl;

public class H5WebChromeClient {
    public H5WebChromeClient(H5PageImpl page) {
    }

    public void onProgressChanged(APWebView webView, int progress) {
    }

    public void onReceivedTitle(APWebView webView, String title) {
    }
}
