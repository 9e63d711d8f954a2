/*
 * Describes logging into a CP account from a personal user's session for a given cp_code and
 * scene, answered with an EnterpriseSession.
 */
package com.milavan.login.api.request;

import com.milavan.login.data.EnterpriseSession;
import com.litesuits.http.request.param.HttpParam;

public class LoginCPByPersonalRequest extends BaseRequest<EnterpriseSession> {
	@HttpParam("session_code")
	public String session_code = null;

	@HttpParam("cp_code")
	public String cp_code = null;

	@HttpParam("scene")
	public String scene = null;

	/**
	 * Leaves all three parameters null, for the caller to fill through the public fields.
	 */
	public LoginCPByPersonalRequest() {
		super();
	}

	public LoginCPByPersonalRequest(String session_code, String cp_code, String scene) {
		super();
		this.session_code = session_code;
		this.cp_code = cp_code;
		this.scene = scene;
	}

	@Override
	public String methodName() {
		return "milavan.member.wireless.courier.logincpaccountbypersonaluser";
	}
}
