package com.milavan.sdk.common.constants;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.user.BuildConfig;

/**
 * The TOP gateway of the SDK's environment. The setting "courier.server" (a server root ending
 * in '/') puts every environment's gateway under that server.
 */
public class CNApis {

    public static String getApiUrl() {
        SDKEnv env = CourierSDK.instance().getSdkEnv();
        String url = env.isDaily() ? BuildConfig.CP_API_DAILY : env.isPreOnline() ? BuildConfig.CP_API_PRE_RELEASE : BuildConfig.CP_API_ONLINE;
        return System.getProperty("courier.server") != null ? System.getProperty("courier.server") + "router/rest" : url;
    }

    public static String getHttpsUrl() {
        SDKEnv env = CourierSDK.instance().getSdkEnv();
        String url = env.isDaily() ? BuildConfig.CP_API_HTTPS_DAILY : env.isPreOnline() ? BuildConfig.CP_API_HTTPS_PRE_RELEASE : BuildConfig.CP_API_HTTPS_ONLINE;
        return System.getProperty("courier.server") != null ? System.getProperty("courier.server") + "router/rest" : url;
    }
}
