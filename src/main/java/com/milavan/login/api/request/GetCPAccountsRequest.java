/*
 * Describes the call that lists the CP accounts bound to a session for a business source, answered
 * with a GetCPAccountsResponse.
 */
package com.milavan.login.api.request;

import com.milavan.login.api.GetCPAccountsResponse;
import com.litesuits.http.request.param.HttpParam;

public class GetCPAccountsRequest extends BaseRequest<GetCPAccountsResponse> {
	/**
	 * session_code 会话code
	 */
	@HttpParam("session_code")
	public String session_code = null;

	/**
	 * biz_source 业务来源
	 */
	@HttpParam("biz_source")
	public String biz_source = null;

	/**
	 * Both values are sent as given, and null is passed on unchanged.
	 */
	public GetCPAccountsRequest(String session_code, String biz_source) {
		this.session_code = session_code;
		this.biz_source = biz_source;
	}

	@Override
	public String methodName() {
		return "milavan.member.wireless.courier.getbgxbindusers";
	}
}
