/*
 * Stand-in for the Alipay SDK's AuthTask (a sign-in service, not on Maven Central). auth() runs the
 * Alipay authorization for a signed auth info and blocks until it returns the raw result
 * "resultStatus={..};memo={..};result={..}". Here it answers as for a user who has no Alipay app:
 * the authorization fails (status 4000). A test may play the Alipay app by setting `app`.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class AuthTask {
    /** the Alipay app, if one is installed: auth info -> raw result */
    public interface App {
        String auth(String authInfo);
    }

    public static volatile App app = null;

    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    public String auth(String authInfo, boolean showLoading) {
        App installed = app;
        if (installed != null) return installed.auth(authInfo);
        return "resultStatus={4000};memo={未安装支付宝客户端};result={}";
    }
}
