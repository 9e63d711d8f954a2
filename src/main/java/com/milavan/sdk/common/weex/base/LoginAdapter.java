/*
 * Bridges the hybrid container's login requests to the SDK's account state and the login SDK's
 * phone login. doLogin answers success at once when the SDK reports a signed-in user and otherwise
 * falls through to doForceLogin, which starts a phone login and turns its success, failure or
 * cancel into a callback result. doLogout signs out through the SDK and then reports success;
 * isLogin reads the same SDK flag that doLogin checks.
 */
package com.milavan.sdk.common.weex.base;

import android.app.Activity;

import com.milavan.login.LoginManager;
import com.milavan.login.data.Session;
import com.milavan.login.service.PhoneLogin;
import com.milavan.login.service.callback.ILogin;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.milavan.one.hybrid.common.base.ILoginAdapter;
import com.milavan.sdk.CourierSDK;

/**
 * The SDK's sign-in for pages (CNCLogin): a signed-in user answers at once; otherwise, and always
 * for a forced login, the login SDK's phone login runs and its result is the answer.
 */
public class LoginAdapter implements ILoginAdapter {

    @Override
    public void doLogin(Activity activity, IHybridCallback callback) {
        if (CourierSDK.instance().isLogin()) {
            callback.onResult(HybridResponse.newSuccessResponse());
        } else {
            doForceLogin(activity, callback);
        }
    }

    @Override
    public void doForceLogin(Activity activity, final IHybridCallback callback) {
        LoginManager.instance().login(new PhoneLogin(activity, null, new ILogin.LoginCallback() {
            @Override
            public void onSuccess(Session session) {
                // The success answer carries the login SDK's session, unlike the immediate success
                // in doLogin, which carries none.
                callback.onResult(HybridResponse.newSuccessResponse(session));
            }

            @Override
            public void onFail(String code, String msg) {
                callback.onResult(HybridResponse.newFailResponse(code, msg));
            }

            @Override
            public void onCancel() {
                // Cancellation is reported as a failure with the fixed code 1006 and message
                // "login cancel", which pages can test for to tell it apart from other failures.
                callback.onResult(HybridResponse.newFailResponse(1006, "login cancel"));
            }
        }));
    }

    @Override
    public void doLogout(Activity activity, IHybridCallback callback) {
        CourierSDK.instance().logout();
        // Success is sent once logout returns, without checking any outcome of it.
        callback.onResult(HybridResponse.newSuccessResponse());
    }

    @Override
    public boolean isLogin() {
        return CourierSDK.instance().isLogin();
    }
}
