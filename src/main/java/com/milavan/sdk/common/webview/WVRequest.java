package com.milavan.sdk.common.webview;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.sdk.common.weex.base.HttpDataProvider;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.jump.WXUrlParser;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;

import lib.json.parser.JsonParser2;

/**
 * The WindVane plugin "WVRequest": a web page's gateway request. The params name the api and its
 * data (JSON or url form, as Weex pages send them); the answer goes back as Weex gets it.
 */
public class WVRequest extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        if (params == null) {
            return false;
        }
        CNWXRequest request = WXUrlParser.parseRequestParam(params);
        new HttpDataProvider().getResponse(request, new RequestListener() {
            @Override
            public void onResponse(CNWXResponse response) {
                String json = JsonParser2.toJSONString(WeexSDKManager.getResponseMap(response));
                if (response.success) {
                    callback.success(json);
                } else {
                    callback.error(json);
                }
            }
        });
        return true;
    }
}
