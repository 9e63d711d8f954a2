/*
 * Posts an Alipay auth code under milavan.yima.alipay.unbind and is typed to answer a Boolean. It
 * has the same fields as the bind request; only the method name and the answer type differ.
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
 * Unbinds the Alipay account of the authorisation.
 */
@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class UnBindAlipayRequest extends ApiBaseParam<Boolean> {

    @HttpReplace("url")
    @NonHttpParam
    public String apiUrl = CNApis.getHttpsUrl();

    /**
     * Sent as form field auth_code, unchanged from the constructor.
     */
    @HttpParam("auth_code")
    public String auth_code;

    public UnBindAlipayRequest(String authCode) {
        this.auth_code = authCode;
    }

    @Override
    public String methodName() {
        return "milavan.yima.alipay.unbind";
    }
}
