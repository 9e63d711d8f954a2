/*
 * Carries an Alipay auth code and a login id as two @HttpParam fields for a device-change check
 * call, typed with a Boolean result.
 */
package com.milavan.login.api.request.enterprise;

import com.milavan.login.api.request.BaseRequest;
import com.litesuits.http.request.param.HttpParam;

public class CheckAlipayRequest extends BaseRequest<Boolean> {
    /**
     * Arguments map in order: authCode to alipay_auth_code, loginId to login_id.
     */
    public CheckAlipayRequest(String authCode, String loginId) {
        this.alipay_auth_code = authCode;
        this.login_id = loginId;
    }

    @HttpParam("alipay_auth_code")
    public String alipay_auth_code = null;
    @HttpParam("login_id")
    public String login_id = null;

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.check.device.changed.alipay";
    }
}
