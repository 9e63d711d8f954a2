/*
 * Describes the call that cancels a cabinet QR code for a token. The session code comes from
 * LoginManager's current session at construction rather than from the caller.
 */
package com.milavan.login.api.request;

import com.milavan.login.LoginManager;
import com.milavan.login.data.Session;
import com.litesuits.http.request.param.HttpParam;

public class CancelAuthRequest extends BaseRequest<Boolean> {

	@HttpParam("session_code")
	public String session_code = null;

	@HttpParam("to_token")
	public String to_token = null;

	/**
	 * Leaves to_token null.
	 */
	public CancelAuthRequest() {
		super();
		initSession();
	}

	/**
	 * Copies session_code only when the session, its primary account and that account's sessionDO
	 * all exist. Otherwise session_code stays null.
	 */
	private void initSession() {
		Session session = LoginManager.instance().getSession();
		if (session != null && session.getPrimaryAccount() != null && session.getPrimaryAccount().sessionDO != null) {
			this.session_code = session.getPrimaryAccount().sessionDO.session_code;
		}
	}

	public CancelAuthRequest(String to_token) {
		super();
		this.to_token = to_token;
		initSession();
	}

	@Override
	public String methodName() {
		return "milavan.member.wireless.session.cancelcabinetqrcode";
	}

}
