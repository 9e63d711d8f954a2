/*
 * Describes a login that renews a session from a refresh token and a session code, answered with a
 * PersonalLoginResponse, with the client identified as android.
 */
package com.milavan.login.api.request;

import com.milavan.login.api.response.PersonalLoginResponse;
import com.litesuits.http.request.param.HttpParam;

public class LoginByRefreshTokenRequest extends BaseRequest<PersonalLoginResponse> {
    @HttpParam("refresh_token")
    public String refresh_token = null;

    @HttpParam("session_code")
    public String session_code = null;

    public LoginByRefreshTokenRequest(String refresh_token, String session_code) {
        this.refresh_token = refresh_token;
        this.session_code = session_code;
    }

    @Override
    public String toString() {
        // Reads client_type, which is declared below but already holds "android", because field
        // initializers run before the constructor body.
        return "LoginByRefreshTokenRequest{" +
            "refresh_token='" + refresh_token + '\'' +
            ", session_code='" + session_code + '\'' +
            ", client_type='" + client_type + '\'' +
            '}';
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.loginbyrefreshtoken";
    }

    /**
     * This value is fixed, since no constructor changes it.
     */
    @HttpParam("client_type")
    public String client_type = "android";
}
