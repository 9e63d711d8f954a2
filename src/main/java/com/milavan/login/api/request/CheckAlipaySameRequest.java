/*
 * Describes the call that checks whether an Alipay auth code belongs to the same Alipay account as
 * a session, returning a Boolean.
 */
package com.milavan.login.api.request;

import com.litesuits.http.request.param.HttpParam;

public class CheckAlipaySameRequest extends BaseRequest<Boolean> {
    @HttpParam("session_code")
    public String session_code;

    @HttpParam("alipay_auth_code")
    public String alipay_auth_code;

    /**
     * The "1" default is always replaced, even by null, because the only constructor assigns
     * scene.
     */
    @HttpParam("scene")
    public String scene = "1";

    public CheckAlipaySameRequest(String session_code, String alipay_auth_code,String scene) {
        this.session_code = session_code;
        this.alipay_auth_code = alipay_auth_code;
        this.scene = scene;
    }

    @Override
    public String toString() {
        return "CheckAlipaySameResponse{" +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.is.same.alipay";
    }
}
