/*
 * Describes the call that sends a login check code to a mobile number. It needs no session, only
 * the number and the inherited device_id.
 */
package com.milavan.login.api.request;

import com.milavan.login.api.response.LoginByAuthCodeResponse;
import com.litesuits.http.request.param.HttpParam;

public class SendCheckCodeRequest extends BaseRequest<LoginByAuthCodeResponse> {

	@HttpParam("mobile")
	public String mobile = null;

	public SendCheckCodeRequest(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public String methodName() {
		return "milavan.member.wireless.courier.sendlogincheckcode";
	}
}
