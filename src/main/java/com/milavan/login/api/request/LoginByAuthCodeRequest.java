/*
 * Describes a login with an Alipay auth code, sent with the SDK version from LoginManager and the
 * fixed scene BGX_APP, answered with a PersonalLoginResponse.
 */
package com.milavan.login.api.request;

import com.milavan.login.LoginManager;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.litesuits.http.request.param.HttpParam;

public class LoginByAuthCodeRequest extends BaseRequest<PersonalLoginResponse> {
    /**
     * The wire name is authcode without an underscore, unlike auth_code in the IV token requests.
     */
    @HttpParam("authcode")
    public String authcode = null;

    @HttpParam("sdk_version")
    public String sdk_version = LoginManager.instance().getVersion();

    @HttpParam("scene")
    public String scene = "BGX_APP";

    public LoginByAuthCodeRequest(String authcode) {
        this.authcode = authcode;
    }

    @Override
    public String toString() {
        // Prints the auth code, SDK version and scene, but not the inherited device_id.
        return "LoginByAuthCodeRequest{" +
            "authcode='" + authcode + '\'' +
            ", sdk_version='" + sdk_version + '\'' +
            ", scene='" + scene + '\'' +
            '}';
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.loginbyalipayauthcode";
    }
}
