/*
 * Runs an Alipay-backed login. login asks the shared LoginService to load a sign with an auth
 * callback; when an auth code arrives, that code goes to loginByAuthCode along with the stored
 * LoginCallback. Failures and cancels go straight to that callback when one is set.
 */
package com.milavan.login.service;

import android.app.Activity;
import android.text.TextUtils;

import com.milavan.login.LoginManager;
import com.milavan.login.alipay.BindAlipayContract;
import com.milavan.login.api.AlipayAuthResult;
import com.milavan.login.service.callback.ILogin;

/**
 * Ali登录
 */

public class AlipayLogin implements ILogin {
    public LoginService _service = null;
    public Activity activity = null;
    public LoginCallback callback = null;

    public AlipayLogin(Activity activity) {
        this.activity = activity;
        this._service = LoginManager.instance().getLoginService();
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
        BindAlipayContract.GetAuthCallback authCallback = new BindAlipayContract.GetAuthCallback(activity) {
            @Override
            public void onAuthSuccess(AlipayAuthResult result) {
                if(result == null || TextUtils.isEmpty(result.getAuthCode())) {
                    if(callback != null) {
                        callback.onFail("-1000", "获取AuthCode失败");
                    }
                } else {
                    _service.loginByAuthCode(result.getAuthCode(), callback);
                }
            }
            @Override
            public void onRequestError(int errorCode, String message) {
                // Error code 5 is routed to onCancel. Every other code goes to onFail with the
                // number turned into a string; for example, 3 becomes "3".
                if(errorCode == 5) {
                    if(callback != null) {
                        callback.onCancel();
                    }
                } else {
                    if(callback != null) {
                        callback.onFail("" + errorCode, message);
                    }
                }
            }
        };
        _service.loadSign(authCallback);
    }

    @Override
    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }
}
