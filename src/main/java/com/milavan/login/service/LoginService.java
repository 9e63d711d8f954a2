/*
 * Exchanges an Alipay auth code, optionally with a phone's iv_token, for a PersonalLoginResponse
 * on a background chain. constructSession turns that answer into a Session; getCPAccounts does the
 * same and adds the bound company accounts. Failures of any request are mapped by fail into a code
 * and message for the LoginCallback. The Alipay sign is kept in cachedSign, shared by every
 * presenter this service creates.
 */
package com.milavan.login.service;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.login.alipay.BindAlipayContract;
import com.milavan.login.alipay.BindAlipayPresenter;
import com.milavan.login.api.GetCPAccountsResponse;
import com.milavan.login.api.request.ForceLoginByAuthCodeRequest;
import com.milavan.login.api.request.GetCPAccountsRequest;
import com.milavan.login.api.request.LoginByAuthCodeRequest;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.login.data.EnterpriseSession;
import com.milavan.login.data.PersonalSession;
import com.milavan.login.data.Session;
import com.milavan.login.service.callback.ILogin;
import com.milavan.login.ui.WebViewActivity;
import com.milavan.login.ui.phone.PhoneLoginActivity;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.ApiAction;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.EndConsumer;

import java.util.HashMap;
import java.util.Map;

/**
 * The login SDK's services: Alipay auth codes, logins by auth code, the phone check screens and
 * the session built from a login answer.
 */
public class LoginService {
    /**
     * Terms page opened by showPrivacy.
     */
    public static final String PRIVACY_URL = "http://h5.m.market.example/guoguoact/protocol.html";
    /**
     * Source tag sent with GetCPAccountsRequest.
     */
    public static final String BIZ_SOURCE = "BGX_APP";

    /** the last signed auth info, which loadSignWithCache may use again */
    public String cachedSign = null;

    /**
     * Gets a new signed auth info from the server, then an auth code from Alipay.
     */
    public void loadSign(BindAlipayContract.GetAuthCallback callback) {
        authPresenter(callback).authOnly();
    }

    /**
     * Like loadSign, but uses the last signed auth info when there is one.
     */
    public void loadSignWithCache(BindAlipayContract.GetAuthCallback callback) {
        BindAlipayPresenter presenter = authPresenter(callback);
        // An empty cache fetches a new sign as loadSign does. Otherwise the server step is skipped
        // and the flow is set by hand, since authOnly is not called. The cached sign then goes
        // straight to onSignSuccess.
        if (TextUtils.isEmpty(cachedSign)) {
            presenter.authOnly();
        } else {
            presenter.flow = BindAlipayPresenter.FLOW_AUTH_ONLY;
            presenter.onSignSuccess(cachedSign);
        }
    }

    private BindAlipayPresenter authPresenter(BindAlipayContract.GetAuthCallback callback) {
        // Every sign that reaches onSignSuccess is saved in cachedSign before the normal handling,
        // a replayed cached one included.
        return new BindAlipayPresenter(callback, null) {
            @Override
            public void onSignSuccess(String sign) {
                cachedSign = sign;
                super.onSignSuccess(sign);
            }
        };
    }

    public void loginByAuthCode(String authCode, ILogin.LoginCallback callback) {
        login(new LoginByAuthCodeRequest(authCode), callback);
    }

    /**
     * Logs in with the phone's iv_token even though the phone belongs to another account.
     */
    public void forceLoginByAuthCode(String ivToken, String authCode, ILogin.LoginCallback callback) {
        login(new ForceLoginByAuthCodeRequest(authCode, ivToken), callback);
    }

    private void login(ApiAction<PersonalLoginResponse> request, final ILogin.LoginCallback callback) {
        // The request runs in a background step. The end step turns a missing or not-ok answer
        // into the generic -1000 failure, and a good one into a session with no company accounts.
        Chain2 chain = Chain2.startEmpty()
                .mapBackground(request.startAction())
                .end(new EndConsumer<TopDataWrap<PersonalLoginResponse>>() {
                    @Override
                    public void end(TopDataWrap<PersonalLoginResponse> data) {
                        if (data != null && data.isDataOk()) {
                            callback.onSuccess(constructSession(data.data));
                        } else {
                            callback.onFail("-1000", "登录失败");
                        }
                    }
                });
        // Errors thrown along the chain go to fail instead of end. The listener is attached before
        // execute starts the chain.
        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                fail(e, callback);
            }
        });
        chain.execute();
    }

    /**
     * Prefers a server error's finer sub_code and sub_msg, falling back to code and msg when they
     * are empty: an empty sub_code with code 15 gives "15". Any error that is not a TopException
     * becomes -1000 with the fixed message.
     */
    private static void fail(Throwable e, ILogin.LoginCallback callback) {
        if (e instanceof TopException) {
            TopError error = ((TopException) e).topError;
            callback.onFail(TextUtils.isEmpty(error.sub_code) ? error.code + "" : error.sub_code,
                    TextUtils.isEmpty(error.sub_msg) ? error.msg : error.sub_msg);
        } else {
            callback.onFail("-1000", "登录失败");
        }
    }

    public void showPhoneCheck(Activity activity) {
        PhoneLoginActivity.action(activity);
    }

    /**
     * The phone check for an Alipay user whose Alipay has no phone: the phone gets bound to it.
     */
    public void showPhoneCheckWithAuth(Activity activity, String authCode) {
        // Opens the phone screen with the auth code plus a title, button text and hint for binding
        // a phone to the Alipay account.
        PhoneLoginActivity.action(activity, authCode, "绑定手机", "绑定", "您的支付宝尚未绑定手机，请输入短信验证码完成绑定");
    }

    public void showPrivacy(Activity activity) {
        WebViewActivity.action(activity, "用户协议", PRIVACY_URL);
    }

    /**
     * A session whose primary account is the personal account of the answer.
     */
    public Session constructSession(PersonalLoginResponse response) {
        Session session = new Session();
        // A response that already is a PersonalSession is used as it is. Any other is copied into
        // a new PersonalSession by a fastjson round trip, which carries fields over by name.
        session.setPrimaryAccount(response instanceof PersonalSession ? (PersonalSession) response
                : JSON.parseObject(JSON.toJSONString(response), PersonalSession.class));
        // Starts empty so callers can fill it, as getCPAccounts does.
        session.setEnterpriseAccounts(new HashMap<String, EnterpriseSession>());
        return session;
    }

    /**
     * The session of a personal user with the company accounts bound to it, keyed by cpCode.
     */
    public void getCPAccounts(final PersonalLoginResponse response, final ILogin.LoginCallback callback) {
        Chain2 chain = Chain2.startEmpty()
                .mapBackground(new GetCPAccountsRequest(response.sessionDO.session_code, BIZ_SOURCE).startAction())
                .end(new EndConsumer<TopDataWrap<GetCPAccountsResponse>>() {
                    @Override
                    public void end(TopDataWrap<GetCPAccountsResponse> data) {
                        // Built even when the account query is not ok or has no list, so a
                        // personal login still succeeds without company accounts.
                        Session session = constructSession(response);
                        Map<String, EnterpriseSession> accounts = session.getEnterpriseAccounts();
                        if (data != null && data.isDataOk() && data.data.bind_users != null) {
                            for (EnterpriseSession account : data.data.bind_users) {
                                // Accounts lacking a user or a cpCode are skipped. A repeated
                                // cpCode keeps the last account listed.
                                if (account.userInfoDO != null && !TextUtils.isEmpty(account.userInfoDO.cpCode)) {
                                    accounts.put(account.userInfoDO.cpCode, account);
                                }
                            }
                        }
                        callback.onSuccess(session);
                    }
                });
        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                fail(e, callback);
            }
        });
        chain.execute();
    }
}
