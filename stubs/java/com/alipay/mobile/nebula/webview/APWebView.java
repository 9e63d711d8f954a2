// Stand-in for the H5 container's web view: keeps its clients; loading a url reports the page
// finished (no page is fetched here).
package com.alipay.mobile.nebula.webview;

import com.alipay.mobile.nebulacore.web.H5WebChromeClient;
import com.alipay.mobile.nebulacore.web.H5WebViewClient;

public class APWebView {
    private H5WebViewClient webViewClient;
    private H5WebChromeClient chromeClient;

    public void setWebViewClient(H5WebViewClient client) {
        webViewClient = client;
    }

    public void setWebChromeClient(H5WebChromeClient client) {
        chromeClient = client;
    }

    public void loadUrl(String url) {
        if (webViewClient != null) {
            webViewClient.onPageFinished(this, url, System.currentTimeMillis());
        }
    }
}
