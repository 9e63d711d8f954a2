// Stand-in for the H5 container's page activity: its content is a WebView that loads the url of the
// page's start parameters (H5Service.startPage).
package com.alipay.mobile.nebulacore.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class H5Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
