/*
 * Describes the call that forces a change of mobile number for a session using a security code and
 * a check code, returning a Boolean. It takes the same three parameters as ChangePhoneRequest but
 * names a different remote method.
 */
package com.milavan.login.api.request;

import com.litesuits.http.request.param.HttpParam;

public class ForceChangePhoneRequest extends BaseRequest<Boolean> {

	@HttpParam("session_code")
	public String session_code = null;

	@HttpParam("security_code")
	public String security_code = null;

	@HttpParam("check_code")
	public String check_code = null;

	public ForceChangePhoneRequest(String session_code, String security_code, String check_code) {
		this.session_code = session_code;
		this.security_code = security_code;
		this.check_code = check_code;
	}

	@Override
	public String toString() {
		// Prints all three values.
		return "LoginByAuthCodeRequest{" +
				"session_code='" + session_code + '\'' +
				", security_code='" + security_code + '\'' +
				", check_code='" + check_code + '\'' +
				'}';
	}

	@Override
	public String methodName() {
		return "milavan.member.wireless.courier.force.change.mobile";
	}

}
