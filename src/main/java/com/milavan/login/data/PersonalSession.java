/*
 * Extends PersonalLoginResponse with a firstLogin flag, false by default. Session holds one of
 * these as primaryAccount.
 */
package com.milavan.login.data;

import com.milavan.login.api.response.PersonalLoginResponse;

public class PersonalSession extends PersonalLoginResponse {
    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public boolean firstLogin; // 是否第一次登陆
}
