/*
 * Describes the call that unbinds an Alipay account from a session by auth code, returning a
 * Boolean.
 */
package com.milavan.login.api.request;

import com.milavan.sdk.top.model.ApiAction;
import com.litesuits.http.request.param.HttpParam;

/**
 * Extends ApiAction directly, as BindAlipayRequest does, so it has no inherited device_id field.
 */
public class UnBindAlipayRequest extends ApiAction<Boolean> {

    @HttpParam("alipay_auth_code")
    public String alipay_auth_code;

    @HttpParam("session_code")
    public String session_code;

    public UnBindAlipayRequest(String alipay_auth_code, String session_code) {
        this.alipay_auth_code = alipay_auth_code;
        this.session_code = session_code;
    }

    @Override
    public String toString() {
        // Prints the auth code and the parent's text, but not session_code.
        return "UnBindAlipayRequest{" +
            "alipay_auth_code='" + alipay_auth_code + '\'' +
            "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.unbindingalipay";
    }
}
