/*
 * Keeps the SDK's accounts in the private preferences file cn_sdk_account: one session_<type> and
 * one user_<type> JSON entry per session type, plus the CP user under cp_user_info. Accounts come
 * in through login, which registers the CP user with the server, or through handleLoginData, which
 * takes a finished login SDK session. Both go through store, which checks the session, fills gaps
 * in the user and moves push to the preferred account. Session and user reads go through
 * session(type), so an entry whose session fails isOK reads as absent. logout empties the whole
 * file.
 */
package com.milavan.sdk.user.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.login.LoginManager;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.login.data.EnterpriseSession;
import com.milavan.sdk.checker.PermissionChecker;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.ErrorEnum;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.api.login.LoginRegisterRequest;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.sdk.user.push.ACCSPushManager;

import java.util.ArrayList;
import java.util.List;

import workflow.WorkException;

/**
 * Keeps each type's session and user as JSON in private preferences. A type counts only with a
 * session that isOK (session code and refresh token).
 */
public class BaseAccountService implements AccountService {
    /**
     * Lookup order for saveUserInfo and getAllUserInfos; a type missing here would be neither
     * listed nor updated.
     */
    private static final String[] TYPES = {TYPE_DEFAULT, TYPE_PERSON, TYPE_KUAIDI, TYPE_GROUP};
    private static final String KEY_CP_USER = "cp_user_info";

    private final SharedPreferences prefs;
    private final Handler main = new Handler(Looper.getMainLooper());

    public BaseAccountService(Context context) {
        prefs = context.getSharedPreferences("cn_sdk_account", Context.MODE_PRIVATE);
    }

    @Override
    public boolean isLogin() {
        return session() != null;
    }

    @Override
    public boolean isHasEnterpriseUser() {
        return session(TYPE_DEFAULT) != null;
    }

    @Override
    public Session session() {
        Session session = session(TYPE_DEFAULT);
        return session != null ? session : session(TYPE_PERSON);
    }

    @Override
    public Session session(String type) {
        Session session = read("session_" + type, Session.class);
        // A missing, unparsable or not isOK session all come back as null, which isLogin and the
        // user lookups treat as signed out.
        return session != null && session.isOK() ? session : null;
    }

    @Override
    public User userInfo() {
        return session(TYPE_DEFAULT) != null ? userInfo(TYPE_DEFAULT) : userInfo(TYPE_PERSON);
    }

    @Override
    public User userInfo(String type) {
        return session(type) != null ? read("user_" + type, User.class) : null;
    }

    @Override
    public UserInfo cpUserInfo() {
        return read(KEY_CP_USER, UserInfo.class);
    }

    @Override
    public void saveUserInfo(User user) {
        if (user == null) {
            return;
        }
        boolean saved = false;
        // Every type whose current user has the same id is overwritten, so one account stored
        // under two types stays in step.
        for (String type : TYPES) {
            User stored = userInfo(type);
            if (stored != null && TextUtils.equals(stored.getUserId(), user.getUserId())) {
                write("user_" + type, user);
                saved = true;
            }
        }
        // With no match, the user goes to the default type. userInfo only shows it once that type
        // has a valid session.
        if (!saved) {
            write("user_" + TYPE_DEFAULT, user);
        }
    }

    @Override
    public List<User> getAllUserInfos() {
        List<User> users = new ArrayList<>();
        for (String type : TYPES) {
            User user = userInfo(type);
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }

    @Override
    public void updatePhone(String phone) {
        for (User user : getAllUserInfos()) {
            user.setPhone(phone);
            saveUserInfo(user);
        }
    }

    /**
     * Registers the CP user with the server (the session gate applies to its answer). Unless
     * ignoreAbNormal, an account that is not in order (frozen device, no phone, no Alipay) opens
     * its fixing page (PermissionChecker) and the login reports failure; the session stays so
     * that page can work.
     */
    @Override
    public void login(final Activity activity, final UserInfo userInfo, final boolean ignoreAbNormal,
                      final LoginListener listener) {
        if (userInfo == null) {
            listener.onFailure(new LoginError(ErrorEnum.UserInfoMissed));
            return;
        }
        // connect() returns the answer directly, so the registration runs on its own thread named
        // sdk-login.
        new Thread(() -> {
            LoginError error;
            try {
                TopDataWrap<PersonalLoginResponse> data = new LoginRegisterRequest(
                        new LoginRegisterRequest.UserInfoParam(userInfo), userInfo.getUserId()).connect();
                // A failed or empty answer becomes a LoginError with the server's status message,
                // which is null when there was no answer at all. A usable answer is stored as the
                // default type.
                error = data != null && data.isDataOk() ? store(TYPE_DEFAULT, data.data)
                        : new LoginError(data == null ? null : data.status_message, null);
                if (error == null) {
                    LoginManager.instance().syncSession(LoginManager.instance().getLoginService().constructSession(data.data));
                }
            } catch (RuntimeException e) {
                // A WorkException is unwrapped to the exception it carries, so the error text
                // comes from the underlying failure.
                error = new LoginError(ApiHandler.handleExceptionNoToast(e instanceof WorkException ? ((WorkException) e).getCauseException() : e), e);
            }
            if (error == null) {
                write(KEY_CP_USER, userInfo);
            }
            final LoginError result = error;
            main.post(() -> {
                if (result != null) {
                    listener.onFailure(result);
                } else if (!ignoreAbNormal && !PermissionChecker.checkPermission(activity)) {
                    listener.onFailure(new LoginError("账号状态异常", null));
                } else {
                    listener.onSuccess();
                }
            });
        }, "sdk-login").start();
    }

    /**
     * Takes the accounts of a login done by the login SDK: the personal one, the first enterprise
     * one as the default type, the kuaidi one when it has a session.
     */
    @Override
    public void handleLoginData(com.milavan.login.data.Session session, LoginListener listener) {
        // A missing session or primary account fails at once. Otherwise the personal account is
        // stored first and decides the result.
        LoginError error = session == null || session.getPrimaryAccount() == null
                ? new LoginError(ErrorEnum.UserInfoMissed) : store(TYPE_PERSON, session.getPrimaryAccount());
        if (error == null && session.getEnterpriseAccounts() != null) {
            // Enterprise accounts are tried in map order, and the loop stops at the first one that
            // stores, so later ones never overwrite the default type. An account that fails to
            // store is skipped without failing the login.
            for (EnterpriseSession account : session.getEnterpriseAccounts().values()) {
                if (store(TYPE_DEFAULT, account) == null) {
                    break;
                }
            }
        }
        if (error == null && session.getKuaidiAccount() != null) {
            // The kuaidi account's own result is ignored; the login still succeeds whatever store
            // returns.
            store(TYPE_KUAIDI, session.getKuaidiAccount());
        }
        if (error == null) {
            listener.onSuccess();
        } else {
            listener.onFailure(error);
        }
    }

    @Override
    public void logout() {
        // Checked before the clear below, since afterwards session() would be null and push would
        // never be logged out.
        if (ACCSPushManager.instance != null && session() != null) {
            ACCSPushManager.logout();
        }
        LoginManager.instance().syncSession(null);
        prefs.edit().clear().apply();
    }

    /** Stores an account answer ({sessionDO, userInfoDO}) under type; an error if it has no valid session. */
    private LoginError store(String type, Object account) {
        // The account object is turned into a JSON object, so sessionDO and userInfoDO can be read
        // by name whatever its class.
        com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) JSON.toJSON(account);
        Session session = json.getObject("sessionDO", Session.class);
        User user = json.getObject("userInfoDO", User.class);
        if (session == null || !session.isOK() || user == null) {
            return new LoginError(ErrorEnum.UserInfoMissed);
        }
        if (TextUtils.isEmpty(user.getUserId())) {
            user.userId = session.getCnUserID();
        }
        // a login answer names the phone and company as the login SDK's user does
        com.alibaba.fastjson.JSONObject answer = json.getJSONObject("userInfoDO");
        if (TextUtils.isEmpty(user.getPhone())) {
            user.setPhone(answer.getString("cpMobile"));
        }
        if (TextUtils.isEmpty(user.getCpCode())) {
            user.cpCode = answer.getString("cpCode");
        }
        write("session_" + type, session);
        write("user_" + type, user);
        // Push follows the account that session() prefers: the default type always, the personal
        // type only while no default session exists. For example, handleLoginData stores the
        // personal account first and push logs in with it; a stored enterprise account then moves
        // push to the default type.
        if (ACCSPushManager.instance != null
                && (TYPE_DEFAULT.equals(type) || TYPE_PERSON.equals(type) && session(TYPE_DEFAULT) == null)) {
            ACCSPushManager.login(session, user);
        }
        return null;
    }

    private <T> T read(String key, Class<T> type) {
        String json = prefs.getString(key, null);
        try {
            // Corrupt JSON is treated like a missing entry and reads as null instead of throwing.
            return json == null ? null : JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void write(String key, Object value) {
        // apply writes to disk in the background, but later reads in this process already see the
        // new value.
        prefs.edit().putString(key, JSON.toJSONString(value)).apply();
    }
}
