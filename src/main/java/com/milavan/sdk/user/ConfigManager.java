/*
 * Fetches the remote configuration and applies it. initConfigCenter queues an uncached request
 * that carries only the method parameter. On success it parses the "newconfig" string into
 * ConfigData, installs it on the SDK instance and saves the raw string in preferences under
 * "config_data". Failures are only logged.
 */
package com.milavan.sdk.user;

import lib.json.parser.JsonParser2;

import com.android.volley.Request;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.user.entity.ConfigData;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 请求配置中心
 */
public class ConfigManager {

    public static final String TAG = "ConfigManager";

    public static void initConfigCenter() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.configcenter.query");

        // The response key follows the method name with dots turned into underscores plus
        // "_response".
        Request jsonObjectRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_configcenter_query_response",
                params, new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseFailed(SimpleMsg errorMsg) {
                        Log.e(TAG, "onResponseFailed errorMsg: " + errorMsg);
                    }

                    @Override
                    public void onResponseSuccess(JSONObject data) {
                        try {
                            if (data.has("newconfig")) {
                                String configString = data.optString("newconfig");
                                if (configString != null) {
                                    // Parsing comes first, so a malformed string throws into the
                                    // catch and leaves the current config and the saved preference
                                    // unchanged.
                                    ConfigData configData = JsonParser2.parseObject(configString, ConfigData.class);
                                    CourierSDK.instance().setConfigData(configData);
                                    Log.i(TAG, "onResponseSuccess: " + configData);
                                    // The raw JSON string is saved, not the parsed object.
                                    PreferencesUtils.putString("config_data", configString);
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
        // Turns off Volley's response cache so each call reaches the server.
        jsonObjectRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(jsonObjectRequest);
    }
}
