/*
 * Describes a login or registration by IV token with an optional auth code, answered with a
 * PersonalLoginResponse. It sends the same parameters as LoginByIVTokenRequest and differs only in
 * the remote method name.
 */
package com.milavan.login.api.request;

import com.milavan.login.LoginManager;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.litesuits.http.request.param.HttpParam;

public class LoginByIVTokenFromAlipayRequest extends BaseRequest<PersonalLoginResponse> {
    public static final long serialVersionUID = 704785239224920118L;

    @HttpParam("sdk_version")
    public String sdk_version = LoginManager.instance().getVersion();

    @HttpParam("iv_token")
    public String iv_token = null;

    @HttpParam("auth_code")
    public String auth_code = null;

    public LoginByIVTokenFromAlipayRequest(String iv_token, String autoCode) {
        this.iv_token = iv_token;
        this.auth_code = autoCode;
    }

    /**
     * The one-argument form sends a null auth_code.
     */
    public LoginByIVTokenFromAlipayRequest(String iv_token) {
        this(iv_token,null);
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.loginregisterbyivtoken.authcode";
    }

    /**
     * Although declared after the methods, this field is set at construction like the others,
     * because field initializers run before the constructor body.
     */
    @HttpParam("scene")
    public String scene = "BGX_APP";
}
