/*
 * Posts one boolean, to_old_mobile, under milavan.yima.mobile.unbind.sendcode, typed to answer a
 * SendUnbindingMobileCodeResponse. That answer holds a mobile and the security code
 * CheckUnbindingMobileCodeRequest then posts. Unlike the other send requests, it carries no number
 * of its own.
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
 * Sends an SMS code for unbinding the bound mobile number.
 */
@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class SendUnbindingMobileCodeRequest extends ApiBaseParam<SendUnbindingMobileCodeResponse> {

    @HttpReplace("url")
    @NonHttpParam
    public String apiUrl = CNApis.getHttpsUrl();

    /**
     * A primitive boolean, so it is never null and holds whatever the constructor passed.
     */
    @HttpParam("to_old_mobile")
    public boolean to_old_mobile;

    public SendUnbindingMobileCodeRequest(boolean toOldMobile) {
        this.to_old_mobile = toOldMobile;
    }

    @Override
    public String methodName() {
        return "milavan.yima.mobile.unbind.sendcode";
    }
}
