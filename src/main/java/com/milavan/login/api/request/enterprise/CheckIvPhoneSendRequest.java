/*
 * Asks for a device-change check code to be sent for a login id, the only @HttpParam field, with
 * the reply typed as CheckIvPhoneResponse.
 */
package com.milavan.login.api.request.enterprise;

import com.milavan.login.api.request.BaseRequest;
import com.milavan.login.api.response.enterprise.CheckIvPhoneResponse;
import com.litesuits.http.request.param.HttpParam;

public class CheckIvPhoneSendRequest extends BaseRequest<CheckIvPhoneResponse> {
    public CheckIvPhoneSendRequest(String loginId) {
        this.login_id = loginId;
    }
    @HttpParam("login_id")
    public String login_id = null;

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.senddevicechangedcheckcode";
    }
}
