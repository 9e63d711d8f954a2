// Stand-in for the H5 container's page: an empty content view over the stand-in web view; events
// sent to the page are kept.
package com.alipay.mobile.nebulacore.core;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.webview.APWebView;

import java.util.ArrayList;
import java.util.List;

public class H5PageImpl implements H5Page {
    private final H5Context context;
    private final View contentView;
    private final APWebView webView = new APWebView();
    public final H5Bundle bundle;
    public final List<String> events = new ArrayList<>();

    public H5PageImpl(Activity activity, H5Bundle bundle) {
        this.context = new H5Context(activity);
        this.contentView = new FrameLayout(activity);
        this.bundle = bundle;
    }

    @Override
    public APWebView getWebView() {
        return webView;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public H5Context getContext() {
        return context;
    }

    @Override
    public void sendEvent(String event, JSONObject param) {
        // Only the name is kept; param is dropped and no plugin sees the event, unlike a real
        // page, which dispatches it.
        events.add(event);
    }
}
