/*
 * Describes a forced login or registration by IV token together with an auth code, answered with a
 * PersonalLoginResponse. Besides the inherited device_id, it sends current_device_id, also read
 * from LoginManager, plus the SDK version and the fixed scene BGX_APP.
 */
package com.milavan.login.api.request;

import com.milavan.login.LoginManager;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.litesuits.http.request.param.HttpParam;

public class ForceLoginByAuthCodeRequest extends BaseRequest<PersonalLoginResponse> {

	@HttpParam("iv_token")
	public String iv_token = null;

	@HttpParam("auth_code")
	public String auth_code = null;

	@HttpParam("sdk_version")
	public String sdk_version = LoginManager.instance().getVersion();

	@HttpParam("current_device_id")
	public String current_device_id = LoginManager.instance().getDeviceID();

	@HttpParam("scene")
	public String scene = "BGX_APP";

	/**
	 * Takes the auth code first and the IV token second, the reverse of the LoginByIVTokenRequest
	 * constructor.
	 */
	public ForceLoginByAuthCodeRequest(String auth_code, String iv_token) {
		this.auth_code = auth_code;
		this.iv_token = iv_token;
	}

	@Override
	public String toString() {
		// Leaves iv_token and current_device_id out of the text.
		return "LoginByAuthCodeRequest{" +
				"authcode='" + auth_code + '\'' +
				", sdk_version='" + sdk_version + '\'' +
				", scene='" + scene + '\'' +
				'}';
	}

	@Override
	public String methodName() {
		return "milavan.member.wireless.courier.force.loginregisterbyivtoken.authcode";
	}

}
