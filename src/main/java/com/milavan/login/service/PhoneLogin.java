/*
 * Starts phone-number verification through the shared LoginService. login opens the plain phone
 * check when no auth code is held, and the check with that auth code otherwise. The callback is
 * only stored for getCallback; this class never invokes it.
 */
package com.milavan.login.service;

import android.app.Activity;
import android.text.TextUtils;

import com.milavan.login.LoginManager;
import com.milavan.login.service.callback.ILogin;

public class PhoneLogin implements ILogin {
    public Activity activity = null;
    public String authCode = null;
    public LoginCallback callback = null;
    public LoginService _service = LoginManager.instance().getLoginService();

    public PhoneLogin(Activity activity) {
        this.activity = activity;
    }

    public PhoneLogin(Activity activity, String authCode, LoginCallback callback) {
        this.activity = activity;
        this.authCode = authCode;
        this.callback = callback;
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public LoginCallback getCallback() {
        return this.callback;
    }

    @Override
    public void login() {
        // A null or empty authCode, as left by the one-argument constructor, selects the plain
        // phone check.
        if (TextUtils.isEmpty(authCode)) {
            _service.showPhoneCheck(this.activity);
        } else {
            _service.showPhoneCheckWithAuth(this.activity, this.authCode);
        }
    }

    @Override
    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }
}
