package com.milavan.sdk.user.account;

import android.app.Activity;

import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.entity.UserInfo;

import java.util.List;

/**
 * The SDK's signed-in accounts: a session and a user per session type (TYPE_*), the CP side's
 * user, login and logout.
 */
public interface AccountService {
    /** the CP account the SDK was logged in with (CourierSDK.login) */
    String TYPE_DEFAULT = "type_session_default";
    /** the courier's own (personal) account */
    String TYPE_PERSON = "type_session_person";
    String TYPE_KUAIDI = "type_session_kuaidi";
    String TYPE_GROUP = "type_session_group";

    boolean isLogin();

    boolean isHasEnterpriseUser();

    /** the default type's session, else the personal one */
    Session session();

    Session session(String type);

    /** the default type's user, else the personal one */
    User userInfo();

    User userInfo(String type);

    UserInfo cpUserInfo();

    /** Stores the user under the type whose user has the same id (the default type if none). */
    void saveUserInfo(User user);

    List<User> getAllUserInfos();

    void updatePhone(String phone);

    void login(Activity activity, UserInfo userInfo, boolean ignoreAbNormal, LoginListener listener);

    void handleLoginData(com.milavan.login.data.Session session, LoginListener listener);

    void logout();
}
