/*
 * Routes hybrid data requests to providers kept in a static map keyed by api name. init creates
 * the shared instance and refills the map with built-in providers. getResponse sends requests that
 * TopUtil classifies as top requests to the HTTP provider and looks up all others by their api.
 */
package com.milavan.sdk.common.weex.base;

import android.content.Context;

import com.milavan.sdk.common.util.TopUtil;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.user.messagebox.provider.MessageDataProvider;
import com.milavan.sdk.user.messagebox.provider.SessionDataProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 api 名称把请求分发给对应的数据提供者
 */

public class WXDataManager {
    public static WXDataManager instance;
    public static Map<String, IDataProvider> providerMap = new HashMap<>();

    public WXDataManager() {
    }

    public WXDataManager(Context context) {
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new WXDataManager();
        }
        // Clearing discards anything added earlier with registerProvider, so custom providers must
        // be registered after init.
        providerMap.clear();
        providerMap.put("message", new MessageDataProvider());
        providerMap.put("session", new SessionDataProvider());
        providerMap.put("request_type_http", new HttpDataProvider());
    }

    public static void registerProvider(String name, IDataProvider provider) {
        // Registering an existing name replaces that provider.
        providerMap.put(name, provider);
    }
    public static void unregisterProvider(String name) {
        providerMap.remove(name);
    }
    public static CNWXResponse getResponse(CNWXRequest cnwxRequest) {
        IDataProvider provider;
        // An unregistered api, or init not yet called, leaves provider null, and the caller gets
        // null.
        if (TopUtil.isTopRequest(cnwxRequest.api)) {
            provider = providerMap.get("request_type_http");
        } else {
            provider = providerMap.get(cnwxRequest.api);
        }
        if (provider != null) {
            return provider.getResponse(cnwxRequest);
        }
        return null;
    }
}
