/*
 * Posts a security code, an SMS code and a replace flag under milavan.yima.mobile.bind.check,
 * typed to answer a CheckBindMobileResponse. The security code is the one a SendBindMobileResponse
 * carries, and that answer comes from SendBindMobileCodeRequest, so the send must come first.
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
 * Binds the mobile number when the SMS code is right; replace takes it over from an account that has it.
 */
@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class CheckBindMobileRequest extends ApiBaseParam<CheckBindMobileResponse> {

    @HttpReplace("url")
    @NonHttpParam
    public String apiUrl = CNApis.getHttpsUrl();

    @HttpParam("security_code")
    public String security_code;

    @HttpParam("code")
    public String code;

    /**
     * A primitive, so unlike the String fields it defaults to false and can never be null.
     */
    @HttpParam("replace")
    public boolean replace;

    public CheckBindMobileRequest(String securityCode, String code, boolean replace) {
        this.security_code = securityCode;
        this.code = code;
        this.replace = replace;
    }

    @Override
    public String methodName() {
        return "milavan.yima.mobile.bind.check";
    }
}
