/*
 * Describes the call that binds an Alipay account to a session by its authorization code, answered
 * with a BindAlipayResponse.
 */
package com.milavan.login.api.request;

import com.milavan.login.api.response.BindAlipayResponse;
import com.milavan.sdk.top.model.ApiAction;
import com.litesuits.http.request.param.HttpParam;

/**
 * Extends ApiAction directly rather than BaseRequest, so it has no inherited device_id field.
 */
public class BindAlipayRequest extends ApiAction<BindAlipayResponse> {
    @HttpParam("alipay_auth_code")
    public String alipay_auth_code;

    @HttpParam("session_code")
    public String session_code;

    public BindAlipayRequest(String alipay_auth_code, String session_code) {
        this.alipay_auth_code = alipay_auth_code;
        this.session_code = session_code;
    }

    @Override
    public String toString() {
        // Shows only the auth code and the parent's text, and leaves session_code out.
        return "BindAlipayRequest{" +
                "alipay_auth_code='" + alipay_auth_code + '\'' +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.bindalipaybyauthcode";
    }
}
