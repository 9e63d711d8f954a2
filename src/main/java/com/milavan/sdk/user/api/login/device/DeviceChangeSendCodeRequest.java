/*
 * Posts a login id and a device id under milavan.yima.device.change.sendcode and is typed to
 * answer a DeviceChangeSendCodeResponse, which holds a mobile and a security code. apiUrl fills
 * the {url} placeholder instead of being posted.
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
 * Sends an SMS code to the account's mobile number to confirm a new device.
 */
@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class DeviceChangeSendCodeRequest extends ApiBaseParam<DeviceChangeSendCodeResponse> {

    @HttpReplace("url")
    @NonHttpParam
    public String apiUrl = CNApis.getHttpsUrl();

    @HttpParam("login_id")
    public String login_id;

    @HttpParam("device_id")
    public String device_id;

    /**
     * Parameter order is login id, then device id; both are Strings, so a swap compiles unnoticed.
     */
    public DeviceChangeSendCodeRequest(String loginId, String deviceId) {
        this.login_id = loginId;
        this.device_id = deviceId;
    }

    @Override
    public String methodName() {
        return "milavan.yima.device.change.sendcode";
    }
}
