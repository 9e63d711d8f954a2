/*
 * Sends a security code, a check code and a login id for device-change verification, typed with a
 * Boolean result.
 */
package com.milavan.login.api.request.enterprise;

import com.milavan.login.api.request.BaseRequest;
import com.litesuits.http.request.param.HttpParam;

public class CheckIvInfoVerifyRequest extends BaseRequest<Boolean> {
    /**
     * All three arguments are Strings in the order security, check, login id, so swapping two
     * still compiles but sends each value under the wrong name.
     */
    public CheckIvInfoVerifyRequest(String securityCode, String checkCode, String loginId) {
        this.login_id = loginId;
        this.security_code = securityCode;
        this.check_code = checkCode;
    }

    @HttpParam("security_code")
    public String security_code = null;
    @HttpParam("check_code")
    public String check_code = null;
    @HttpParam("login_id")
    public String login_id = null;

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.checkdevicechangedcode";
    }
}
