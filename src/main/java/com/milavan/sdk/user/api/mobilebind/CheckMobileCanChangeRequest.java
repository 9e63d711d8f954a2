/*
 * Posts an Alipay auth code under milavan.yima.mobile.change.precheck and is typed to answer a
 * String, the security key that CheckChangeMobileRequest later posts as security_key. apiUrl fills
 * the {url} placeholder and is not sent.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

/**
 * Checks by Alipay authorisation that the mobile number may be changed; answers the change's security key.
 */
@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class CheckMobileCanChangeRequest extends ApiBaseParam<String> {

    @HttpReplace("url")
    @NonHttpParam
    public String apiUrl = CNApis.getHttpsUrl();

    /**
     * Sent as form field auth_code, the same key the Alipay bind and unbind requests use.
     */
    @HttpParam("auth_code")
    public String auth_code;

    public CheckMobileCanChangeRequest(String authCode) {
        this.auth_code = authCode;
    }

    @Override
    public String methodName() {
        return "milavan.yima.mobile.change.precheck";
    }
}
