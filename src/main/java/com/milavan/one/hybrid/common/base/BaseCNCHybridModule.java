/*
 * Base for modules callable both from the H5 container bridge and from Weex. Subclasses declare
 * their H5 actions in geH5PluginActions and handle them in onH5Event, which the container reaches
 * through handleH5Event, the wrapper that turns exceptions into a 1003 response. Results flow back
 * through sendResultToH5, which serializes and reparses them into a JSONObject, or through
 * sendResultToWeex, which invokes the callback. If sending itself fails, handleH5Exception or
 * handleWeexException sends a replacement error response. The remaining helpers read typed values
 * from the H5 event's param object.
 */
package com.milavan.one.hybrid.common.base;

import android.app.Activity;

import lib.json.parser.JsonParser2;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.common.utils.Log;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.milavan.one.hybrid.h5.plugin.H5JsApiPlugin;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.List;

/**
 * Hybrid模块基类
 * 1.统一H5和weex模块对JS提供接口；
 * 2.统一Weex模块异常捕获
 */
public abstract class BaseCNCHybridModule extends WXModule {

    public static final String JSON_MODEL = "jsonModel";
    public static final String KEY_H5_PARAM_DATA = "data";
    public static final String TAG = "BaseCNCHybridModule";


    /**
     * 返回需要Hybrid处理的actions字符串
     * 子类需要对这些字符串分别进行处理
     *
     * @return actions字符串
     */
    public abstract List<String> geH5PluginActions();


    /**
     * 处理H5事件
     *
     * @return true:代表事件已执行
     * false:代表事件执行失败
     */
    public abstract boolean onH5Event(H5Event h5Event, H5BridgeContext h5BridgeContext);


    /**
     * Always returns true, even when onH5Event returns false; that case is only logged.
     */
    public final boolean handleH5Event(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        boolean executeResult;
        try {
            executeResult = onH5Event(h5Event, h5BridgeContext);
            if (!executeResult) {
                Log.e(TAG, h5Event.getAction() + " | handle error!");
            }
        } catch (Exception e) {
            handleH5Exception(e, h5BridgeContext, HybridResponse.newFailResponse(1003, e.toString()));
        }
        return true;
    }


    /**
     * getActivity 优先取Weex实例的Activity，否则取顶层H5页面的Activity
     */
    public Activity getActivity() {
        WXSDKInstance mWXSDKInstance = this.mWXSDKInstance;
        // Prefers the Weex instance's context and otherwise uses the top H5 page. Either way the
        // context is cast to Activity, so it must be one.
        return mWXSDKInstance == null ? (Activity) NebulaUtil.getH5Service().getTopH5Page().getContext().getContext() : (Activity) mWXSDKInstance.getContext();
    }


    /**
     * 获取h5中执行的方法
     */
    public String getH5Method(H5Event h5Event) {
        return H5JsApiPlugin.getH5ActionMethod(h5Event);
    }

    public JSONObject getH5Data(H5Event h5Event) {
        // A null event yields null, which the getters below map to -1 or null.
        if (h5Event == null) return null;
        return h5Event.getParam();
    }


    public void handleCommonException(Exception e) {
        Log.e(TAG, e);
    }

    /**
     * 返回到 WEEX结果处理
     */
    public void sendResultToWeex(JSCallback func, Object res) {
        // Without a callback, the result is silently dropped.
        if (func == null) return;
        try {
            func.invoke(res);
        } catch (Exception e) {
            // If invoke throws, handleWeexException calls the same callback again with a 1001
            // response.
            handleWeexException(e, func, HybridResponse.newFailResponse(1001, e.toString()));
        }
    }

    /**
     * 返回到 H5结果处理
     */
    public void sendResultToH5(H5BridgeContext bridgeExtension, Object res) {
        if (bridgeExtension == null) {
            return;
        }
        try {
            // A null result is passed through as null instead of being serialized.
            if (res == null) {
                bridgeExtension.sendBridgeResult(null);
                return;
            }
            // The round trip through a JSON string turns any result object into the JSONObject the
            // bridge sends.
            bridgeExtension.sendBridgeResult(JsonParser2.parseObject(JsonParser2.toJSONString(res)));
        } catch (Exception e) {
            handleH5Exception(e, bridgeExtension, HybridResponse.newFailResponse(1002, e.toString()));
        }
    }


    /**
     * 处理Weex异常，并将结果回调给Weex
     */
    public void handleWeexException(Exception e, JSCallback func, HybridResponse res) {
        e.printStackTrace();
        // When a cause exists, its text overwrites res.data before the response is sent.
        if (e.getCause() != null) res.data = e.getCause().toString();
        if (func != null) func.invoke(res);
    }

    /**
     * 处理H5异常，并将结果返回给H5
     */
    public void handleH5Exception(Exception e, H5BridgeContext bridgeExtension, HybridResponse res) {
        e.printStackTrace();
        if (e.getCause() != null) res.data = e.getCause().toString();
        // Unlike sendResultToH5, this does not check bridgeExtension for null.
        bridgeExtension.sendBridgeResult(JsonParser2.parseObject(JsonParser2.toJSONString(res)));
    }


    /**
     * 弱类型版本-从H5Event 取整形数据 int
     */
    public int getIntFromH5Data(H5Event h5Event, String key) {
        JSONObject data = getH5Data(h5Event);
        if (data == null) return -1;
        // A missing event gives -1, while a missing key gives 0 from getIntValue.
        return data.getIntValue(key);
    }

    /**
     * 从H5Event 取数据并转换为指定类型
     */
    public <T> T getObjFromH5Data(H5Event h5Event, Class<T> t) {
        JSONObject data = getH5Data(h5Event);
        if (data == null) return null;
        return JsonParser2.toJavaObject(data, t);
    }


    /**
     * 弱类型版本-从H5Event 取String数据，对象值转为JSON字符串
     */
    public String getStringFromH5Data(H5Event h5Event, String key) {
        JSONObject data = getH5Data(h5Event);
        if (data == null) return null;
        String sdata = data.getString(key);
        // When the raw value exists but getString yields null, the nested object is serialized
        // back to JSON text.
        if (sdata == null && data.get(key) != null) {
            sdata = h5Event.getParam().getJSONObject(key).toJSONString();
        }
        return sdata;
    }

}
