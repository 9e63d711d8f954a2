// Stand-in for an H5 container page.
package com.alipay.mobile.h5container.api;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.webview.APWebView;

public interface H5Page {
    APWebView getWebView();

    View getContentView();

    H5Context getContext();

    void sendEvent(String event, JSONObject param);
}
