/*
 * Runs the phone-binding flow for a personal account and reports the outcome to a caller. The
 * static action method stores the caller's callback and opens this screen with the auth code. From
 * the screen, sendLoginCheckCode obtains a security_code, and checkCodeAndLogin trades it plus the
 * typed SMS code for an iv_token. doLogin then signs in with that iv_token and the auth code. A
 * "313" error offers the phone-used dialog, and doGrabPhone can then complete the login. Every
 * request runs on a background thread through Chain2, its result is handled on the UI thread, and
 * the result reaches the caller through the shared static _callback.
 */
package com.milavan.login.ui.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavan.login.api.request.ForceLoginByAuthCodeRequest;
import com.milavan.login.api.request.LoginByIVTokenFromAlipayRequest;
import com.milavan.login.api.request.enterprise.RegisterCheckMobileCodeRequest;
import com.milavan.login.api.request.enterprise.RegisterPAccountSendCodeRequest;
import com.milavan.login.api.response.CheckMobileCodeResponse;
import com.milavan.login.api.response.LoginByAuthCodeResponse;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.login.service.callback.Action;
import com.milavan.android.log.CNLog;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.ApiAction;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.EndConsumer;
import flow.func.ProcessFunction;

// 绑定手机相关接口
public class RegisterPAccountWithPhoneActivity extends PhoneLoginActivity {

    /**
     * Intent extra key whose string value onCreate copies into session.
     */
    public static final String KEY_SESSION = "KEY_SESSION";

    /**
     * Static so that it carries over from action() to the Activity instance that starts later;
     * only one caller is pending at a time, and a second action() call replaces the first
     * callback.
     */
    public static Action<PersonalLoginResponse> _callback;

    public static void action(
            Context context,
            String authCode,
            Action<PersonalLoginResponse> callback
    ) {
        // An empty auth code returns silently: no screen opens and the callback is neither stored
        // nor invoked.
        if (TextUtils.isEmpty(authCode)) {
            return;
        }
        _callback = callback;
        Intent intent = new Intent(context, RegisterPAccountWithPhoneActivity.class);
        // Screen title, description and button label travel as string extras next to the auth
        // code.
        intent.putExtra("title", "绑定手机");
        intent.putExtra("desc", "您的支付宝尚未绑定手机，请输入短信验证码完成绑定");
        intent.putExtra("btn_text", "绑定");
        intent.putExtra("auth_code", authCode);

        context.startActivity(intent);
    }

    /**
     * Nulls the callback after delivering, before finish(), so the finish override finds it null
     * and does not also report a cancellation.
     */
    private void onRegisterSuccess(PersonalLoginResponse result) {
        if (_callback != null) {
            _callback.onAction(result);
        }
        _callback = null;
        finish();
    }

    public String session = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = getIntent().getStringExtra(KEY_SESSION);
    }

    @Override
    public void sendLoginCheckCode() {
        final String phone = edPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The send-code request runs in the background, and its wrapped response is handled on the
        // UI thread.
        Chain2 chain = Chain2.startEmpty()
                .mapBackground(new RegisterPAccountSendCodeRequest(phone).startAction())
                .mapUi(new ProcessFunction<TopDataWrap<LoginByAuthCodeResponse>>() {
                    @Override
                    public void process(TopDataWrap<LoginByAuthCodeResponse> response) {
                        // Only a non-null security_code counts as success; it is kept for
                        // checkCodeAndLogin, which pairs it with the code the user types.
                        if (response.data != null && response.data.security_code != null) {
                            security_code = response.data.security_code;
                            startCount();
                        } else {
                            showErrorDialog("发送验证码失败");
                        }
                    }
                });
        // Exceptions thrown anywhere in the chain reach this listener instead of the UI step.
        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable error) {
                handleLoginException(error);
            }
        });
        chain.execute();
    }

    @Override
    public void checkCodeAndLogin() {
        final String code = edCode.getText().toString();
        // Requires both a security_code from an earlier successful send and a typed code; either
        // one missing shows the same toast.
        if (TextUtils.isEmpty(security_code)
                || TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog stays up through doLogin, and each failure path there dismisses it.
        showProgressDialog("登录中...");
        Chain2 chain = Chain2.startEmpty()
                .mapBackground(
                        new RegisterCheckMobileCodeRequest(
                                code,
                                security_code)
                                .startAction()
                )
                .mapUi(new EndConsumer<TopDataWrap<CheckMobileCodeResponse>>() {
                    @Override
                    public void end(TopDataWrap<CheckMobileCodeResponse> loginResponseTopDataWrap) {

                        // A null wrapper or one that is not isDataOk stops here; otherwise the
                        // iv_token goes on, and an empty token is caught by doLogin's own check.
                        if (loginResponseTopDataWrap == null || !loginResponseTopDataWrap.isDataOk()) {
                            dismissProgressDialog();
                            showErrorDialog("获取IV_Token失败");
                            return;
                        }
                        doLogin(loginResponseTopDataWrap.data.iv_token, true);
                    }
                });
        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable error) {
                dismissProgressDialog();
                handleLoginException(error);
            }
        });
        chain.execute();
    }

    @Override
    public void doLogin(final String iv_token, boolean isRegisterLogin) {
        // Both tokens are checked before any request, so an empty one shows an error dialog
        // instead of a network call.
        if (TextUtils.isEmpty(iv_token)) {
            dismissProgressDialog();
            showErrorDialog("IV_TOKEN为空");
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            dismissProgressDialog();
            showErrorDialog("AUTH_CODE为空");
            return;
        }
        // Pairs the verification token with the inherited authCode.
        final ApiAction<PersonalLoginResponse> action = new LoginByIVTokenFromAlipayRequest(iv_token, authCode);
        Chain2 chain = Chain2.startEmpty()
                .mapBackground(action.startAction())
                .mapUi(new EndConsumer<TopDataWrap<PersonalLoginResponse>>() {
                    @Override
                    public void end(TopDataWrap<PersonalLoginResponse> loginResponseTopDataWrap) {
                        if (loginResponseTopDataWrap != null && loginResponseTopDataWrap.isDataOk()) {
                            onRegisterSuccess(loginResponseTopDataWrap.data);
                        } else {
                            dismissProgressDialog();
                            showErrorDialog("登录失败,登录菜鸟个人账号失败");
                        }
                    }
                });
        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable error) {
                dismissProgressDialog();
                // Only a TopException whose sub_code is "313", with a non-empty authCode, diverts
                // to showPhoneUsedDialog with the server's sub_msg; every other error, including
                // exceptions of other types, goes to handleLoginException.
                if (error instanceof TopException) {
                    TopError err = ((TopException) error).topError;

                    if ("313".equals(err.sub_code) && !TextUtils.isEmpty(authCode)) {
                        // 手机号被占用
                        showPhoneUsedDialog(iv_token, authCode, err.sub_msg);
                        return;
                    }
                }
                handleLoginException(error);

            }
        });
        chain.execute();

    }

    @Override
    public void doGrabPhone(String phone, String code) {
        CNLog.i("loginByAuthCode is called.");
        showProgressDialog("抢占中...");
        // ForceLoginByAuthCodeRequest takes the code first and the phone second.
        Chain2 chain = Chain2.startEmpty()
                .mapBackground(new ForceLoginByAuthCodeRequest(code, phone).startAction())
                .mapUi(new EndConsumer<TopDataWrap<PersonalLoginResponse>>() {
                    @Override
                    public void end(TopDataWrap<PersonalLoginResponse> loginResponseTopDataWrap) {
                        // The dialog is dismissed before the check; only an ok response carrying
                        // data completes through onRegisterSuccess.
                        dismissProgressDialog();
                        if (loginResponseTopDataWrap.isDataOk() && loginResponseTopDataWrap.data != null) {
                            onRegisterSuccess(loginResponseTopDataWrap.data);
                        }
                    }
                });
        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable error) {
                dismissProgressDialog();
                handleLoginException(error);
            }
        });
        chain.execute();

    }

    @Override
    public void finish() {
        // Closes the screen without the superclass callback, then reports "-1106" to any callback
        // still stored. After a success the callback is already null, so nothing is reported
        // twice.
        super.finishWithoutCallback();
        if (_callback != null) {
            _callback.onFail("-1106", "用户已取消");
        }
        _callback = null;
    }
}
