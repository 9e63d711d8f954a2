/*
 * Posts a login id, an Alipay auth code and a device id under milavan.yima.device.change.alipay,
 * typed to answer a Boolean. apiUrl fills the {url} placeholder, and the three other fields are
 * sent as login_id, auth_code and device_id.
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
 * Confirms the new device by Alipay authorisation.
 */
@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class DeviceChangeByAliapyRequest extends ApiBaseParam<Boolean> {

    @HttpReplace("url")
    @NonHttpParam
    public String apiUrl = CNApis.getHttpsUrl();

    @HttpParam("login_id")
    public String login_id;

    @HttpParam("auth_code")
    public String auth_code;

    @HttpParam("device_id")
    public String device_id;

    /**
     * Arguments are stored in the order login id, auth code, device id; all are Strings, so
     * swapping two of them compiles but sends the values under the wrong keys.
     */
    public DeviceChangeByAliapyRequest(String loginId, String authCode, String deviceId) {
        this.login_id = loginId;
        this.auth_code = authCode;
        this.device_id = deviceId;
    }

    @Override
    public String methodName() {
        return "milavan.yima.device.change.alipay";
    }
}
