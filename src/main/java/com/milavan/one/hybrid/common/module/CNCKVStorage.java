/*
 * Provides a key-value store for Weex and H5 pages, backed by the data keeper obtained from
 * WeexSDKManager. Weex reaches setItem and getItem through their Object overloads, and removeItem
 * directly. The String and int overloads serve native callers. H5 requests go through onH5Event,
 * which checks for data and a key and then dispatches by method name. Removal writes null for the
 * key. Object reads from both sides go through the private getItem, which falls back to the
 * caller's default and wraps the value in CNHybridStorage. Weex calls report exceptions as code
 * 1006, and H5 calls with no data or an empty key get 1004.
 */
package com.milavan.one.hybrid.common.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.model.CNHybridStorage;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

@CNCHybridModule
public class CNCKVStorage extends BaseCNCHybridModule{

    /**
     * H5 action names registered by geH5PluginActions and matched in onH5Event; they equal the
     * Weex method names.
     */
    public static final String ACTION_PUT = "setItem";
    public static final String ACTION_GET = "getItem";
    public static final String ACTION_REMOVE = "removeItem";

    public void setItem(String key, String value, JSCallback callback) {
        try {
            // Writes to the same WeexSDKManager data keeper that onH5Event uses, so both bridges
            // reach one store.
            WeexSDKManager.getInstance().getDataKeeper().put(key,value);
            HybridResponse resultResponse = HybridResponse.newSuccessResponse();
            sendResultToWeex(callback,resultResponse);
        } catch (Exception e) {
            HybridResponse resultResponse = HybridResponse.newFailResponse(1006, "Native-Exception!");
            handleWeexException(e, callback, resultResponse);
        }
    }

    public void getItem(String key, String defaultValueStr, JSCallback callback) {
        try {
            // The keeper's get with a default supplies the payload directly, with no null check.
            // Unlike the private getItem, this overload therefore answers with success even if
            // that result is null.
            sendResultToWeex(callback, HybridResponse.newSuccessResponse(WeexSDKManager.getInstance().getDataKeeper().get(key, defaultValueStr)));
        } catch (Exception e) {
            HybridResponse resultResponse = HybridResponse.newFailResponse(1006, "Native-Exception!");
            handleWeexException(e, callback, resultResponse);
        }
    }

    /**
     * Weex calls a method by its name alone, so of the setItem and getItem overloads only the
     * Object ones are @JSMethod; the typed ones stay for native callers.
     */
    @JSMethod
    public void setItem(String key, Object value, JSCallback callback) {
        try {
            WeexSDKManager.getInstance().getDataKeeper().put(key,value);
            HybridResponse resultResponse = HybridResponse.newSuccessResponse();
            sendResultToWeex(callback,resultResponse);
        } catch (Exception e) {
            HybridResponse resultResponse = HybridResponse.newFailResponse(1006, "Native-Exception!");
            handleWeexException(e, callback, resultResponse);
        }
    }

    public void getItem(String key, int defaultValueInt,JSCallback callback) {
        try {
            // The keeper's result is held in a long, so the payload is a long; an int default of 5
            // is passed in as 5 and comes back as 5L when used.
            long data = WeexSDKManager.getInstance().getDataKeeper().get(key, defaultValueInt);
            sendResultToWeex(callback, HybridResponse.newSuccessResponse(data));
        } catch (Exception e) {
            HybridResponse resultResponse = HybridResponse.newFailResponse(1006, "Native-Exception!");
            handleWeexException(e, callback, resultResponse);
        }
    }

    public void setItem(String key,int value, JSCallback callback) {
        try {
            WeexSDKManager.getInstance().getDataKeeper().put(key,value);
            HybridResponse resultResponse = HybridResponse.newSuccessResponse();
            sendResultToWeex(callback,resultResponse);
        } catch (Exception e) {
            HybridResponse resultResponse = HybridResponse.newFailResponse(1006, "Native-Exception!");
            handleWeexException(e, callback, resultResponse);
        }
    }

    @JSMethod
    public void getItem(String key,  Object defaultValue,JSCallback callback) {
        try {
            // Delegates to the private getItem, which builds the whole response, including the
            // failure when neither a stored value nor a default exists.
            sendResultToWeex(callback, getItem(key, defaultValue));
        } catch (Exception e) {
            HybridResponse resultResponse = HybridResponse.newFailResponse(1006, "Native-Exception!");
            handleWeexException(e, callback, resultResponse);
        }
    }

    @JSMethod
    public void removeItem(String key, JSCallback callback){
        try {
            // Removal is a put of null for the key, not a separate delete call.
            WeexSDKManager.getInstance().getDataKeeper().put(key,null);
            HybridResponse resultResponse = HybridResponse.newSuccessResponse();
            sendResultToWeex(callback,resultResponse);
        } catch (Exception e) {
            HybridResponse resultResponse = HybridResponse.newFailResponse(1006, "Native-Exception!");
            handleWeexException(e, callback, resultResponse);
        }
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> list = new ArrayList<>();
        list.add(ACTION_GET);
        list.add(ACTION_PUT);
        list.add(ACTION_REMOVE);
        return list;
    }

    @Override
    public boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        // A null data object is answered with 1004 and false; so is a missing or empty key below.
        JSONObject data = getH5Data(event);
        if (data == null) {
            HybridResponse resultResponse = HybridResponse.newFailResponse(1004, "data is null!");
            sendResultToH5(bridgeContext, resultResponse);
            return false;
        }
        String key = data.getString("key");
        if (TextUtils.isEmpty(key)){
            HybridResponse failResponse = HybridResponse.newFailResponse(1004, "缺少key关键字！");
            sendResultToH5(bridgeContext,failResponse);
            return false;
        }
        // An unknown method name sends no reply and still returns true.
        switch (getH5Method(event)){
            case ACTION_PUT:
                // value is passed to the keeper as whatever Object fastjson returns, so strings,
                // numbers and nested JSON all go in as they are.
                Object value = data.get("value");
                WeexSDKManager.getInstance().getDataKeeper().put(key,value);
                HybridResponse failResponse = HybridResponse.newSuccessResponse();
                sendResultToH5(bridgeContext,failResponse);
                break;
            case ACTION_GET:
                Object defaultValue = data.get("defaultValue");
                // Shares the private getItem with the Weex Object overload, so both bridges get
                // the same response shape.
                sendResultToH5(bridgeContext, getItem(key, defaultValue));
                break;
            case ACTION_REMOVE:
                WeexSDKManager.getInstance().getDataKeeper().put(key,null);
                HybridResponse succResponse = HybridResponse.newSuccessResponse();
                sendResultToH5(bridgeContext,succResponse);
                break;
        }
        return true;
    }

    /**
     * Resolves the value in two steps: the stored value if non-null, otherwise the default. For
     * example, an absent key with default 3 gives data wrapping 3, while an absent key with a null
     * default gives a false response carrying the read-failure message.
     */
    private HybridResponse getItem(String key, Object defaultValueStr) {
        HybridResponse resultResponse;
        Object value = WeexSDKManager.getInstance().getDataKeeper().get(key);
        if (value==null){
            value = defaultValueStr;
        }
        // Reaching here with null means both the stored value and the default were null.
        if (value == null) {
            resultResponse = new HybridResponse(false);
            resultResponse.message = "读取失败";
        } else {
            resultResponse = new HybridResponse(true);
            // The value, whatever its type, is wrapped in CNHybridStorage and set as the response
            // data.
            CNHybridStorage storage = new CNHybridStorage(value);
            resultResponse.data = storage;
        }
        return resultResponse;
    }
}
