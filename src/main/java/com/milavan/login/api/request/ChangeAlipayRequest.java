/*
 * Describes the call that changes the Alipay account of a session using a new Alipay auth code,
 * returning a Boolean.
 */
package com.milavan.login.api.request;

import com.litesuits.http.request.param.HttpParam;

public class ChangeAlipayRequest extends BaseRequest<Boolean> {

	@HttpParam("session_code")
	public String session_code = null;

	@HttpParam("alipay_auth_code")
	public String alipay_auth_code = null;

	public ChangeAlipayRequest(String session_code, String alipay_auth_code) {
		this.session_code = session_code;
		this.alipay_auth_code = alipay_auth_code;
	}

	@Override
	public String methodName() {
		return "milavan.member.wireless.courier.change.alipay";
	}

	@Override
	public String toString() {
		// Returns an empty string, so the text of this request shows neither code.
		return "";
	}

}
