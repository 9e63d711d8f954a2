/*
 * Describes the call that asks whether the user of a session is Alipay certified, with the reply
 * typed as UserInfoDO.
 */
package com.milavan.login.api.request;

import com.milavan.login.api.UserInfoDO;
import com.litesuits.http.request.param.HttpParam;

public class CheckAlipayCertifiedRequest extends BaseRequest<UserInfoDO> {
    @HttpParam("session_code")
    public String session_code;

    public CheckAlipayCertifiedRequest(String session_code) {
        this.session_code = session_code;
    }

    @Override
    public String toString() {
        // Prints no fields of its own, only the parent's text.
        return "BindAlipayRequest{" +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.isalipaycertified";
    }
}
