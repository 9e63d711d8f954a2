/*
 * Reports script exceptions described by a WXJSExceptionInfo to the server. getWeexParams builds a
 * key-sorted TreeMap holding the method name, the bundle URL, the user agent from Environment and
 * the exception info serialized to JSON. upWeexErrorLog wraps those params in a request built by
 * CPJsonObjectRequest and adds it to the SDK's Volley request queue.
 */
package com.milavan.sdk.common.util;

import lib.json.parser.JsonParser2;

import com.android.volley.Request;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.weex.model.WXJSExceptionInfo;

import java.util.TreeMap;

import org.json.JSONObject;

public class RLog {

    public static final String TAG = "RLog";

    public static TreeMap<String, String> getWeexParams(WXJSExceptionInfo info) {
        TreeMap<String, String> requestParams = new TreeMap<String, String>();
        requestParams.put("method", "milavan.yima.log.weex.upload");
        requestParams.put("bundle_url", info.getBundleUrl());
        String ua = Environment.getUserAgent(CourierSDK.instance().getApplicationContext());
        requestParams.put("key", "weex_key");
        requestParams.put("user_agent_info", ua);
        requestParams.put("error_info", JsonParser2.toJSONString(info));
        return requestParams;
    }

    public static void upWeexErrorLog(final WXJSExceptionInfo exception) {
        // A null exception sends nothing.
        if (null != exception) {
            Request request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_log_weex_upload_response",
                    getWeexParams(exception), new CPJsonObjectRequest.RequestHandler() {
                        @Override
                        public void onResponseFailed(SimpleMsg msg) {
                            Log.e(TAG, String.format("log up to server Failed: %1$s \n info: %2$s", msg, exception));
                        }

                        @Override
                        public void onResponseSuccess(JSONObject response) {
                            Log.i(TAG, String.format("log up to server SUCCESS: %s", exception));
                        }
                    });
            // Volley response caching is off, so each report goes to the network; both callbacks
            // above only log the outcome.
            request.setShouldCache(false);
            CourierSDK.instance().requestQueue().add(request);
        }
    }

}
