/*
 * Wraps the gateway HTTP client as a process-wide singleton fixed to HTTPS and a single host, with
 * one call for posting ID card recognition bodies. init must run before recognize; it forces
 * scheme and host onto the caller's params and then delegates to the base client.
 */
package com.milavan.sdk.ocr;

import com.alibaba.cloudapi.sdk.client.HttpApiClient;
import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.Scheme;
import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;

public class HttpApiClientPicAnalytics extends HttpApiClient {
    public final static String HOST = "dm-51.data.aliyun.com";
    public static HttpApiClientPicAnalytics instance;

    static {
        // Created eagerly when the class loads, so getInstance returns an object from the first
        // call on.
        instance = new HttpApiClientPicAnalytics();
    }

    public static HttpApiClientPicAnalytics getInstance() {
        return instance;
    }

    //初始化HttpApiClientPicAnalytics必须首先调用此方法
    @Override
    public void init(HttpClientBuilderParams httpClientBuilderParams) {
        httpClientBuilderParams.setScheme(Scheme.HTTPS);
        httpClientBuilderParams.setHost(HOST);
        super.init(httpClientBuilderParams);
    }

    //异步提交身份证识别请求
    public void recognize(byte[] body, ApiCallback callback) {
        // Sent asynchronously; the callback runs later with the response or failure.
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY, "/rest/160601/ocr/ocr_idcard.json", body);
        sendAsyncRequest(request, callback);
    }


}
