/*
 * Describes the call that submits a security code and check code to change the mobile number of a
 * session, returning a Boolean.
 */
package com.milavan.login.api.request;

import com.litesuits.http.request.param.HttpParam;

public class ChangePhoneRequest extends BaseRequest<Boolean> {

	@HttpParam("session_code")
	public String session_code = null;

	@HttpParam("security_code")
	public String security_code = null;

	@HttpParam("check_code")
	public String check_code = null;

	/**
	 * Arguments are taken as session code, security code, then check code, the same order as the
	 * fields.
	 */
	public ChangePhoneRequest(String session_code, String security_code, String check_code) {
		this.session_code = session_code;
		this.security_code = security_code;
		this.check_code = check_code;
	}

	@Override
	public String methodName() {
		return "milavan.member.wireless.courier.check.change.mobile.code";
	}

}
