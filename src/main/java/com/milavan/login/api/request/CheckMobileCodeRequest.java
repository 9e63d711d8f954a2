/*
 * Describes the call that verifies a mobile check code together with its security code, answered
 * with a CheckMobileCodeResponse. Unlike the change-phone requests, it sends no session code.
 */
package com.milavan.login.api.request;

import com.milavan.login.api.response.CheckMobileCodeResponse;
import com.litesuits.http.request.param.HttpParam;

public class CheckMobileCodeRequest extends BaseRequest<CheckMobileCodeResponse> {

	@HttpParam("check_code")
	public String check_code = null;

	@HttpParam("security_code")
	public String security_code = null;

	public CheckMobileCodeRequest(String check_code, String security_code) {
		this.check_code = check_code;
		this.security_code = security_code;
	}

	@Override
	public String methodName() {
		return "milavan.member.wireless.courier.checkmobilecheckcode";
	}
}
