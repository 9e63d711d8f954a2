/*
 * Posts a security code, an SMS code and a login id under milavan.yima.device.change.check, typed
 * to answer a Boolean. apiUrl fills the {url} placeholder and is not posted.
 */
package com.milavan.sdk.user.api.login.device;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

/**
 * Confirms the new device with the SMS code.
 */
@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class DeviceChangeCheckCodeRequest extends ApiBaseParam<Boolean> {

    @HttpReplace("url")
    @NonHttpParam
    public String apiUrl = CNApis.getHttpsUrl();

    @HttpParam("security_code")
    public String security_code;

    @HttpParam("code")
    public String code;

    @HttpParam("login_id")
    public String login_id;

    /**
     * All three parameters are Strings, so their order (security code, SMS code, login id) is kept
     * only by position; a mix-up still compiles and sends each value under another key.
     */
    public DeviceChangeCheckCodeRequest(String securityCode, String code, String loginId) {
        this.security_code = securityCode;
        this.code = code;
        this.login_id = loginId;
    }

    @Override
    public String methodName() {
        return "milavan.yima.device.change.check";
    }
}
