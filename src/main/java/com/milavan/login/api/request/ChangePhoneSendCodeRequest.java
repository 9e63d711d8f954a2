/*
 * Describes the call that sends a code for changing a session's mobile number to the given number.
 * The reply is typed LoginByAuthCodeResponse, the same type SendCheckCodeRequest uses.
 */
package com.milavan.login.api.request;

import com.milavan.login.api.response.LoginByAuthCodeResponse;
import com.litesuits.http.request.param.HttpParam;

public class ChangePhoneSendCodeRequest extends BaseRequest<LoginByAuthCodeResponse> {

	@HttpParam("session_code")
	public String session_code = null;

	@HttpParam("mobile")
	public String mobile = null;

	public ChangePhoneSendCodeRequest(String session_code, String mobile) {
		this.session_code = session_code;
		this.mobile = mobile;
	}

	@Override
	public String methodName() {
		return "milavan.member.wireless.courier.send.change.mobile.code";
	}

}
