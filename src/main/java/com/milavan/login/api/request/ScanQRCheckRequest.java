/*
 * Describes the call reporting that a cabinet QR code was scanned for a token. The session code is
 * taken from LoginManager's current primary account at construction, in the same way as the
 * confirm and cancel requests.
 */
package com.milavan.login.api.request;

import com.milavan.login.LoginManager;
import com.milavan.login.data.Session;
import com.litesuits.http.request.param.HttpParam;

public class ScanQRCheckRequest extends BaseRequest<Boolean> {
	@HttpParam("session_code")
	public String session_code;

	@HttpParam("to_token")
	public String to_token = null;

	public ScanQRCheckRequest() {
		super();
		initSession();
	}

	/**
	 * Fills session_code only when the session, its primary account and that account's sessionDO
	 * all exist.
	 */
	private void initSession() {
		Session session = LoginManager.instance().getSession();
		if (session != null && session.getPrimaryAccount() != null && session.getPrimaryAccount().sessionDO != null) {
			this.session_code = session.getPrimaryAccount().sessionDO.session_code;
		}
	}

	public ScanQRCheckRequest(String to_token) {
		super();
		this.to_token = to_token;
		initSession();
	}

	@Override
	public String methodName() {
		return "milavan.member.wireless.session.scancabinetqrcode";
	}

}
