package com.milavan.sdk.common.webview.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.milavan.phoenix.Phoenix;

/**
 * The SDK's events for pages in the H5 container: "cncNavigation" opens the page given by "url"
 * (a route key or a URL) through the router, as the WindVane plugin of that name does for WindVane
 * pages. Other events are left to the other plugins.
 */
public class H5EventPlugin implements H5Plugin {

    public static final String NAVIGATION = "cncNavigation";

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        if (!NAVIGATION.equals(event.getAction())) {
            return false;
        }
        JSONObject param = event.getParam();
        String url = param == null ? null : param.getString("url");
        JSONObject result = new JSONObject();
        result.put("success", !TextUtils.isEmpty(url));
        if (!TextUtils.isEmpty(url)) {
            Phoenix.navigation(NebulaUtil.getApplicationContext(), url).start();
        }
        context.sendBridgeResult(result);
        return true;
    }
}
