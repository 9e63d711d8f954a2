/*
 * Describes a single sign-on from an enterprise session into a personal one, answered with an
 * SSOPersonalResponse.
 */
package com.milavan.login.api.request;

import com.milavan.login.api.response.SSOPersonalResponse;
import com.litesuits.http.request.param.HttpParam;

public class SSOPersonalRequest extends BaseRequest<SSOPersonalResponse> {
	@HttpParam("session_code")
	public String session_code = null;

	/**
	 * Hides the inherited device_id, and is set only by the three-argument constructor.
	 */
	@HttpParam("device_id")
	public String device_id = null;

	@HttpParam("scene")
	public String scene = null;

	/**
	 * Leaves session_code, device_id and scene null.
	 */
	public SSOPersonalRequest() {
		super();
	}

	public SSOPersonalRequest(String session_code, String device_id, String scene) {
		super();
		this.session_code = session_code;
		this.device_id = device_id;
		this.scene = scene;
	}

	@Override
	public String methodName() {
		return "milavan.member.wireless.courier.enterprisessopersonal";
	}
}
