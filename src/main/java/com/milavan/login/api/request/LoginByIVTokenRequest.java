/*
 * Describes a login or registration by IV token with an optional auth code, sending the SDK
 * version from LoginManager and the scene BGX_APP, answered with a PersonalLoginResponse.
 */
package com.milavan.login.api.request;

import com.milavan.login.LoginManager;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.litesuits.http.request.param.HttpParam;

public class LoginByIVTokenRequest extends BaseRequest<PersonalLoginResponse> {
    /**
     * Holds the same value as the serialVersionUID of LoginByIVTokenFromAlipayRequest.
     */
    public static final long serialVersionUID = 704785239224920118L;

    @HttpParam("sdk_version")
    public String sdk_version = LoginManager.instance().getVersion();

    @HttpParam("iv_token")
    public String iv_token = null;

    @HttpParam("auth_code")
    public String auth_code = null;

    public LoginByIVTokenRequest(String iv_token, String autoCode) {
        this.iv_token = iv_token;
        this.auth_code = autoCode;
    }

    /**
     * Delegates with a null auth code, so auth_code is sent empty.
     */
    public LoginByIVTokenRequest(String iv_token) {
        this(iv_token,null);
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.loginregisterbyivtoken";
    }

    @HttpParam("scene")
    public String scene = "BGX_APP";
}
