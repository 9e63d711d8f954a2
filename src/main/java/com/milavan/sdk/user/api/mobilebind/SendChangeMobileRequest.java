/*
 * Posts a new mobile number under milavan.yima.mobile.change.sendcode and reuses
 * SendBindMobileResponse as its answer type; that answer's security code goes into
 * CheckChangeMobileRequest. Its fields match SendBindMobileCodeRequest, and only the method name
 * differs.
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
 * Sends an SMS code to the new mobile number of a change.
 */
@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class SendChangeMobileRequest extends ApiBaseParam<SendBindMobileResponse> {

    @HttpReplace("url")
    @NonHttpParam
    public String apiUrl = CNApis.getHttpsUrl();

    /**
     * Sent as form field mobile, as the constructor got it; no format check is done here.
     */
    @HttpParam("mobile")
    public String mobile;

    public SendChangeMobileRequest(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String methodName() {
        return "milavan.yima.mobile.change.sendcode";
    }
}
