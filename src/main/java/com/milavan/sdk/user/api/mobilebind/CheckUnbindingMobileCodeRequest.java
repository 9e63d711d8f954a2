/*
 * Posts a security code and an SMS code under milavan.yima.mobile.unbind.check, typed to answer a
 * Boolean. The security code is the one a SendUnbindingMobileCodeResponse carries, so
 * SendUnbindingMobileCodeRequest goes first.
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
 * Checks the unbinding SMS code.
 */
@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class CheckUnbindingMobileCodeRequest extends ApiBaseParam<Boolean> {

    @HttpReplace("url")
    @NonHttpParam
    public String apiUrl = CNApis.getHttpsUrl();

    @HttpParam("security_code")
    public String security_code;

    @HttpParam("code")
    public String code;

    /**
     * Parameter order is security code, then SMS code; both are Strings, so a swap compiles and
     * sends each value under the other key.
     */
    public CheckUnbindingMobileCodeRequest(String securityCode, String code) {
        this.security_code = securityCode;
        this.code = code;
    }

    @Override
    public String methodName() {
        return "milavan.yima.mobile.unbind.check";
    }
}
