/*
 * Opens in-app pages by URL and closes the current page, for Weex and H5 pages. URLs are resolved
 * to an Intent through Phoenix.navigation, and the Intent is started for a result with request
 * code 1. The Weex methods first store the page's callback on the hosting BaseWeexActivity through
 * setNavigatorJSCallback. H5 pages send the URL in the "routerKey" parameter and open it without a
 * callback. pop and the H5 pop action finish the current activity.
 */
package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.weex.base.BaseWeexActivity;
import com.milavan.phoenix.Phoenix;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航模块
 */
@CNCHybridModule
public class CNCNavigator extends BaseCNCHybridModule {
    public static final String TAG = "CNCNavigator";
    /**
     * H5 action names; onH5Event switches on these exact strings.
     */
    public static final String ACTION_OPEN_URL = "openURL";
    public static final String ACTION_POP = "pop";

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_OPEN_URL);
        actions.add(ACTION_POP);
        return actions;
    }

    /**
     * 打开指定URL
     *
     * @param url 应用内URL
     */
    @JSMethod
    public void openURL(String url, JSCallback callback) {
        try {
            // An empty or null URL is only logged; the callback is neither stored nor called.
            if (TextUtils.isEmpty(url)) {
                CNLog.e("CNCNavigator", "openURL: the url can not be empty!!!!!");
                return;
            }
            ((BaseWeexActivity) mWXSDKInstance.getContext()).setNavigatorJSCallback(callback);
            // The host is cast to BaseWeexActivity without a check; a different host throws a
            // ClassCastException, and the catch turns it into a 1006 fail reply.
            openUrl(url, null);
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }

    /**
     * 打开指定URL,通过"jsonModel"传递给下一个页面的的json数据
     *
     * @param url  应用内URL
     * @param json json数据
     */
    @JSMethod
    public void openURLWithJson(String url, JSONObject json, JSCallback callback) {
        try {
            if (TextUtils.isEmpty(url)) {
                Log.e("CNCNavigator", "openURL: the url can not be empty!!!!!");
                return;
            }
            ((BaseWeexActivity) mWXSDKInstance.getContext()).setNavigatorJSCallback(callback);
            // The json object goes to openUrl, which attaches it to the Intent as a string.
            openUrl(url, json);
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }

    /**
     * 带回调的页面打开
     *
     * @param url 页面地址
     */
    @JSMethod
    public void openURLWithCallback(String url, JSCallback callback) {
        // Runs only inside a BaseWeexActivity; elsewhere it returns without using the callback.
        // Unlike openURL, an unknown route throws IllegalArgumentException here, so the page gets
        // the 1006 fail response.
        if (mWXSDKInstance.getContext() instanceof BaseWeexActivity) {
            try {
                Intent intent = Phoenix.navigation(mWXSDKInstance.getContext(), url).getIntent();
                if (intent == null) {
                    throw new IllegalArgumentException("url is not found:" + url);
                }
                BaseWeexActivity baseWeexActivity = (BaseWeexActivity) mWXSDKInstance.getContext();
                baseWeexActivity.setNavigatorJSCallback(callback);
                // Uses the same request code 1 as openUrl, so results from both kinds of opening
                // arrive under one code.
                baseWeexActivity.startActivityForResult(intent, 1);
            } catch (Exception e) {
                handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
            }
        }
    }

    /**
     * 返回上一页面
     */
    @JSMethod
    public void pop(JSCallback callback) {
        try {
            // Finishing the activity closes the whole page; the callback is used only if this
            // throws.
            getActivity().finish();
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }

    /**
     * 内部方法
     *
     * @param url url
     */
    private void openUrl(String url, JSONObject json) {
        // Shared by openURL, openURLWithJson and the H5 open action. It returns quietly when there
        // is no activity or when the URL resolves to no Intent. When json is given, it is sent as
        // a JSON string extra named "jsonModel".
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = Phoenix.navigation(activity, url).getIntent();
        if (intent == null) {
            CNLog.e(TAG, "url is not found:" + url);
            return;
        }
        if (json != null) {
            intent.putExtra("jsonModel", json.toJSONString());
        }
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public boolean onH5Event(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        String action = getH5Method(h5Event);
        String url;
        switch (action) {
            case ACTION_OPEN_URL:
                // H5 pages pass the target under "routerKey"; unlike the Weex path, there is no
                // empty-URL check before openUrl.
                url = H5Utils.getString(h5Event.getParam(), "routerKey");
                openUrl(url, null);
                break;
            case ACTION_POP:
                // Same effect as the Weex pop, but an exception here is not caught.
                getActivity().finish();
                break;
        }
        return true;
    }
}
