package com.milavan.login.service.callback;

import android.app.Activity;

import com.milavan.login.data.Session;

/**
 * One way of logging in (phone, Alipay, employee). LoginManager.login keeps its callback as the
 * current login callback and starts it.
 */
public interface ILogin {
    Activity getActivity();

    LoginCallback getCallback();

    void login();

    void setCallback(LoginCallback callback);

    /**
     * The outcome of a login: exactly one of the three.
     */
    interface LoginCallback {
        void onSuccess(Session session);

        void onFail(String code, String msg);

        void onCancel();
    }
}
