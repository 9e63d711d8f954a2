/*
 * Extends PersonalLoginResponse with two flags for an enterprise account, availableCP and
 * firstLogin, both false until set. Session stores these objects in its enterpriseAccounts map.
 */
package com.milavan.login.data;

import com.milavan.login.api.response.PersonalLoginResponse;

public class EnterpriseSession extends PersonalLoginResponse {
    public boolean availableCP;
    public boolean firstLogin; // 是否第一次登陆

    public boolean isAvailableCP() {
        return availableCP;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setAvailableCP(boolean availableCP) {
        this.availableCP = availableCP;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }
}
