package com.milavan.sdk.common.webview;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.milavan.phoenix.Phoenix;

import lib.json.parser.JsonParser2;

/**
 * The WindVane plugin "cncNavigation": a web page opens another page, given by "url" in the
 * params (a route key or a URL), through the router.
 */
public class PushUrlRequest extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        String url = null;
        try {
            url = JsonParser2.parseObject(params).getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) {
            callback.error("{\"message\":\"no url\"}");
            return false;
        }
        Phoenix.navigation(mContext, url).start();
        callback.success("{}");
        return true;
    }
}
