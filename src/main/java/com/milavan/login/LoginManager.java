package com.milavan.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.milavan.login.data.Session;
import com.milavan.login.service.LoginService;
import com.milavan.login.service.UserInfoChange;
import com.milavan.login.service.callback.Action;
import com.milavan.login.service.callback.ILogin;
import com.milavan.login.service.callback.LoginCallbackWrapper;
import com.milavan.login.support.CNLog;
import com.milavan.login.support.ILogAdapter;
import com.milavan.login.support.ISecurityStorage;
import com.milavan.login.support.SPSupport;
import com.milavan.login.support.SecurityStorage;
import com.milavan.login.ui.ScanAuthActivity;
import com.milavan.sdk.top.HttpEngine;
import com.milavan.sdk.top.TopManager;

import java.util.Date;
import java.util.UUID;

/**
 * The login SDK: started once by the host (initSDK), it holds the signed-in session, the callback
 * of the login in progress and the login service.
 */
public class LoginManager {
    public static final String KEY_DEVICE_ID = "login_sdk_device_id";

    private static final LoginManager INSTANCE = new LoginManager();

    private Context context;
    private String version;
    private String deviceId;
    private Session session;
    private ILogin.LoginCallback loginCallback;
    private final LoginService loginService = new LoginService();

    public static LoginManager instance() {
        return INSTANCE;
    }

    /**
     * The login requests go through the host's TOP engine; the device id is kept in the host's
     * secure store.
     */
    public void initSDK(Context context, HttpEngine httpEngine, String version, ILogAdapter logAdapter,
                        ISecurityStorage securityStorage, boolean debug) {
        this.context = context.getApplicationContext();
        this.version = version;
        TopManager.init(httpEngine);
        SecurityStorage.setSecurityStorage(securityStorage);
        CNLog.setLogger(logAdapter);
        CNLog.DEBUG = debug;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Made once per install and kept in the secure store.
     */
    public synchronized String getDeviceID() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SecurityStorage.getString(context, KEY_DEVICE_ID);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                SecurityStorage.persistString(context, KEY_DEVICE_ID, deviceId);
            }
        }
        return deviceId;
    }

    public LoginService getLoginService() {
        return loginService;
    }

    public Session getSession() {
        return session;
    }

    public void syncSession(Session session) {
        this.session = session;
        SPSupport.setSessionTime(context, new Date());
    }

    /**
     * Starts a login; its callback (wrapped so that a success syncs the session) becomes the current
     * login callback, which the login screens report to.
     */
    public void login(ILogin login) {
        loginCallback = new LoginCallbackWrapper(login.getCallback());
        login.setCallback(loginCallback);
        login.login();
    }

    public ILogin.LoginCallback getLoginCallback() {
        return loginCallback;
    }

    /**
     * The login has reported its result: nothing more goes to its callback.
     */
    public void finishLogin() {
        loginCallback = null;
    }

    /**
     * Changes the phone of the signed-in user, after an Alipay check when isAlipay is set.
     */
    public void changeMobile(Activity activity, boolean isAlipay, Action<Session> action) {
        new UserInfoChange(activity).changeMobile(isAlipay, action);
    }

    /**
     * A scanned QR login code: the user confirms or cancels it.
     */
    public void scanAuth(Context context, String url) {
        ScanAuthActivity.action(context, url);
    }
}
