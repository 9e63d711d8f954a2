// Stand-in for the H5 container's bridge back to the calling page: it keeps the answers the page
// receives, in order (a kept callback may answer many times).
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class H5BridgeContext {
    public final List<JSONObject> results = new ArrayList<>();

    public boolean sendBridgeResult(JSONObject result) {
        results.add(result);
        return true;
    }

    public boolean sendBridgeResultWithCallbackKept(JSONObject result) {
        return sendBridgeResult(result);
    }

    public boolean sendBridgeResultWithCallbackKept(String key, Object value) {
        JSONObject result = new JSONObject();
        result.put(key, value);
        return sendBridgeResult(result);
    }
}
