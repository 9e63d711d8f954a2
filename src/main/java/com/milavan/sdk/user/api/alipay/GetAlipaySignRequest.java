/*
 * Posts target_id under milavan.yima.alipay.sign and is typed to answer a plain String. apiUrl
 * fills the {url} placeholder and is not sent as a field.
 */
package com.milavan.sdk.user.api.alipay;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

/**
 * The signed Alipay authorisation string; targetId makes each request unique.
 */
@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class GetAlipaySignRequest extends ApiBaseParam<String> {

    @HttpReplace("url")
    @NonHttpParam
    public String apiUrl = CNApis.getHttpsUrl();

    /**
     * Sent as form field target_id exactly as it was passed to the constructor; a null value is
     * stored without a check.
     */
    @HttpParam("target_id")
    public String target_id;

    public GetAlipaySignRequest(String targetId) {
        this.target_id = targetId;
    }

    @Override
    public String methodName() {
        return "milavan.yima.alipay.sign";
    }
}
