/*
 * Asks for a registration check code to be sent to a mobile number, its single @HttpParam field,
 * with the reply typed as LoginByAuthCodeResponse.
 */
package com.milavan.login.api.request.enterprise;

import com.milavan.login.api.request.BaseRequest;
import com.milavan.login.api.response.LoginByAuthCodeResponse;
import com.litesuits.http.request.param.HttpParam;

public class RegisterPAccountSendCodeRequest extends BaseRequest<LoginByAuthCodeResponse> {
    public RegisterPAccountSendCodeRequest(String mobile) {
        this.mobile = mobile;
    }
    @HttpParam("mobile")
    public String mobile = null;

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.sendregistercheckcode";
    }
}
