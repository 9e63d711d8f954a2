package com.milavan.login.api.response;

import com.milavan.login.api.UserInfoDO;

import java.io.Serializable;

/**
 * A personal (or company) account after login: its session and its user.
 */
public class PersonalLoginResponse implements Serializable {
    public SessionDO sessionDO;
    public UserInfoDO userInfoDO;

    public static class SessionDO implements Serializable {
        public String session_code;
        /** kept for the SDK's accounts (a session is valid with both), and the account's user id */
        public String refresh_token;
        public String cn_user_id;
    }
}
