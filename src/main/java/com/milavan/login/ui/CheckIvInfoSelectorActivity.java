/*
 * Shows an identity-verification choice screen for an enterprise login. The static action() stores
 * the login parameter and result callback in static fields and starts the activity; onCreate wires
 * the click handlers and asks the server which verification channels (phone, Alipay) exist,
 * revealing a row for each non-empty one. Tapping the phone row requests a code and hands off to
 * CheckIvPhoneActivity, tapping the Alipay row fetches an auth code through the login service and
 * checks it, and the error button confirms and then stops the account. Each request runs in the
 * background step of a Chain2, its result is handled in the UI step, and thrown errors go to
 * handleException. A success reports true and finishes, while finish() reports a cancel to any
 * callback still held and clears both static fields, so onCheckSuccess clears _callback before
 * finishing.
 */
package com.milavan.login.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.milavan.login.LoginManager;
import com.milavan.login.R;
import com.milavan.login.alipay.BindAlipayContract;
import com.milavan.login.api.AlipayAuthResult;
import com.milavan.login.api.request.enterprise.CheckAlipayRequest;
import com.milavan.login.api.request.enterprise.CheckIvInfoRequest;
import com.milavan.login.api.request.enterprise.CheckIvPhoneSendRequest;
import com.milavan.login.api.request.enterprise.StopEAccountRequest;
import com.milavan.login.api.response.enterprise.CheckIvInfoResponse;
import com.milavan.login.api.response.enterprise.CheckIvPhoneResponse;
import com.milavan.login.service.EnterpriseLogin;
import com.milavan.login.service.callback.Action;
import com.milavan.login.ui.phone.CheckIvPhoneActivity;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;
import com.milavan.ui.BaseActivity;
import com.milavan.ui.CustomDialog;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.EndConsumer;

public class CheckIvInfoSelectorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mobile number from the check-info response; it stays null until initData finds a non-empty
     * one, and it is passed on to CheckIvPhoneActivity.
     */
    public String phoneNum = null;

    /**
     * Static so the caller's parameter reaches the newly started activity; set by action() and
     * cleared in finish(), and it must be non-null before the check methods read cp_code and
     * cp_user_id from it.
     */
    public static EnterpriseLogin.Param _param;

    /**
     * Receives true after a completed check, or onFail when the screen closes without one; it is
     * nulled after either, so one launch reports only one outcome.
     */
    public static Action<Boolean> _callback;

    /**
     * A null param returns without storing anything or starting the screen, so the callback is
     * never invoked in that case; a second launch overwrites the stored callback without notifying
     * the earlier one.
     */
    public static void action(Context context, EnterpriseLogin.Param param, Action<Boolean> iBaseActionCallback) {
        if (param == null) {
            return;
        }
        _callback = iBaseActionCallback;
        _param = param;
        Intent intent = new Intent(context, CheckIvInfoSelectorActivity.class);
        context.startActivity(intent);
    }

    /**
     * Fetches an Alipay authorization through the login service, then sends its auth code with
     * _param in a StopEAccountRequest; a true reply is treated like a successful check and closes
     * the screen with a true result.
     */
    private void doAccountError() {
        showProgressDialog("加载中...");
        LoginManager.instance().getLoginService().loadSign(new BindAlipayContract.GetAuthCallback(this) {
            @Override
            public void onAuthSuccess(AlipayAuthResult data) {
                Chain2 chain = Chain2.startEmpty()
                        .mapBackground(new StopEAccountRequest(data.getAuthCode(), _param).startAction())
                        .mapUi(new EndConsumer<TopDataWrap<Boolean>>() {
                            @Override
                            public void end(TopDataWrap<Boolean> data) {
                                dismissProgressDialog();
                                // If the callback was already consumed, the result is dropped with
                                // no toast and the screen stays open.
                                if (_callback == null) {
                                    return;
                                }
                                // A null wrapper, a non-OK status and a false value all lead to
                                // the same generic error toast and keep the screen open.
                                if (data == null || !data.isDataOk() || !data.data) {
                                    Toast.makeText(CheckIvInfoSelectorActivity.this, "操作异常！", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                onCheckSuccess();
                            }

                        });
                // Errors thrown anywhere in the chain close the progress dialog; only a
                // TopException produces a message.
                chain.filter(new ErrorListener() {
                    @Override
                    public void onError(Throwable error) {
                        dismissProgressDialog();
                        handleException(error);
                    }
                });
                chain.execute();
            }

            @Override
            public void onRequestError(int code, String message) {
                // Authorization failure: a non-empty message from the service is shown, otherwise
                // the fixed fallback text.
                dismissProgressDialog();
                String err = "获取支付宝信息失败！";
                if (!TextUtils.isEmpty(message)) {
                    err = message;
                }
                Toast.makeText(CheckIvInfoSelectorActivity.this, err, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same auth-code fetch as doAccountError, but the code is checked against the login identity;
     * a failed check tells the user to use the correct Alipay account instead of showing the
     * generic error.
     */
    private void doAlipayCheck() {
        showProgressDialog("加载中...");
        LoginManager.instance().getLoginService().loadSign(new BindAlipayContract.GetAuthCallback(this) {
            @Override
            public void onAuthSuccess(AlipayAuthResult data) {
                // The identity is cp_code and cp_user_id joined by a pipe, e.g. "C1" and "42" give
                // "C1|42".
                final String loginId = _param.cp_code + "|" + _param.cp_user_id;
                Chain2 chain = Chain2.startEmpty()
                        .mapBackground(new CheckAlipayRequest(data.getAuthCode(), loginId).startAction())
                        .mapUi(new EndConsumer<TopDataWrap<Boolean>>() {
                            @Override
                            public void end(TopDataWrap<Boolean> data) {
                                dismissProgressDialog();
                                // This path does not look at _callback first, so it can reach
                                // onCheckSuccess after the callback was consumed; onCheckSuccess
                                // handles a null callback.
                                if (data == null || !data.isDataOk() || !data.data) {
                                    onCheckInvidate();
                                    return;
                                }
                                onCheckSuccess();
                            }

                        });
                chain.filter(new ErrorListener() {
                    @Override
                    public void onError(Throwable error) {
                        dismissProgressDialog();
                        handleException(error);
                    }
                });
                chain.execute();
            }

            @Override
            public void onRequestError(int code, String message) {
                dismissProgressDialog();
                String err = "获取支付宝信息失败！";
                if (!TextUtils.isEmpty(message)) {
                    err = message;
                }
                Toast.makeText(CheckIvInfoSelectorActivity.this, err, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asks the server to send a verification code for the login identity, then opens
     * CheckIvPhoneActivity with the number, the returned security_code and the identity; the
     * progress dialog stays up until that activity reports back.
     */
    private void doPhoneCheck() {
        showProgressDialog("加载中...");
        final String loginId = _param.cp_code + "|" + _param.cp_user_id;
        Chain2 chain = Chain2.startEmpty()
                .mapBackground(new CheckIvPhoneSendRequest(loginId).startAction())
                .mapUi(new EndConsumer<TopDataWrap<CheckIvPhoneResponse>>() {
                    @Override
                    public void end(TopDataWrap<CheckIvPhoneResponse> data) {
                        if (_callback == null) {
                            return;
                        }
                        // A missing security_code counts as a failure just like a bad status; the
                        // dialog is dismissed here only because on success it is left for the
                        // phone activity's callback to close.
                        if (data == null || !data.isDataOk() || TextUtils.isEmpty(data.data.security_code)) {
                            dismissProgressDialog();
                            Toast.makeText(CheckIvInfoSelectorActivity.this, "操作异常！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        CheckIvPhoneActivity.action(CheckIvInfoSelectorActivity.this, phoneNum, data.data.security_code, loginId, new Action<Boolean>() {
                            @Override
                            public void onAction(Boolean data) {
                                dismissProgressDialog();
                                // Only an explicit true finishes this screen; false, null or
                                // onFail just drop the dialog and leave the user free to pick
                                // another method.
                                if (data != null && data) {
                                    onCheckSuccess();
                                }
                            }

                            @Override
                            public void onFail(String errCode, String message) {
                                dismissProgressDialog();
                            }
                        });
                    }
                });
        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable error) {
                dismissProgressDialog();
                handleException(error);
            }
        });
        chain.execute();
    }

    /**
     * Other throwables produce no message. The text prefers sub_msg and otherwise appends a fixed
     * suffix to msg.
     */
    private void handleException(Throwable error) {
        if (error instanceof TopException) {// 异常处理
            TopError loginError = ((TopException) error).topError;
            Toast.makeText(this, (!TextUtils.isEmpty(loginError.sub_msg) ? loginError.sub_msg : (loginError.msg + "获取核身信息失败！")), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Without a parameter no request is made and neither row is revealed.
     */
    private void initData() {
        if (_param == null) {
            return;
        }

        showProgressDialog("加载中...");

        Chain2 chain = Chain2.startEmpty()
                .mapBackground(new CheckIvInfoRequest(_param).startAction())
                .mapUi(new EndConsumer<TopDataWrap<CheckIvInfoResponse>>() {
                    @Override
                    public void end(TopDataWrap<CheckIvInfoResponse> data) {
                        dismissProgressDialog();
                        boolean isValidData = false;

                        // Each non-empty channel reveals its own row; isValidData is true if at
                        // least one did, otherwise an empty-result toast is shown.
                        if (data != null && data.isDataOk()) {

                            if (!TextUtils.isEmpty(data.data.mobile)) {
                                phoneNum = data.data.mobile;
                                isValidData = true;
                                findViewById(R.id.phone).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.phoneName)).setText(data.data.mobile);
                            }

                            if (!TextUtils.isEmpty(data.data.alipay_account)) {
                                isValidData = true;
                                findViewById(R.id.alipay).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.alipayName)).setText(data.data.alipay_account);
                            }
                        }

                        if (!isValidData) {
                            Toast.makeText(CheckIvInfoSelectorActivity.this, "获取核身信息为空！", Toast.LENGTH_LONG).show();
                        }
                    }
                });

        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable error) {
                dismissProgressDialog();
                handleException(error);
            }
        });
        chain.execute();
    }

    private void initView() {
        findViewById(R.id.phone).setOnClickListener(this);
        findViewById(R.id.btError).setOnClickListener(this);
        findViewById(R.id.alipay).setOnClickListener(this);
    }

    /**
     * Shown when the Alipay check returns a null, non-OK or false result.
     */
    private void onCheckInvidate() {
        Toast.makeText(CheckIvInfoSelectorActivity.this, "核身失败，请使用正确的支付宝！", Toast.LENGTH_LONG).show();
    }

    /**
     * Nulling _callback before finish() keeps finish() from also reporting a cancel to the same
     * callback.
     */
    private void onCheckSuccess() {
        if (_callback != null) {
            _callback.onAction(true);
        }
        _callback = null;
        finish();
    }

    /**
     * Only the positive button proceeds to doAccountError; the cancel button and an outside touch
     * just dismiss the dialog.
     */
    private void showAccountErrorDialog() {
        new CustomDialog.Builder(CheckIvInfoSelectorActivity.this)
                .setTitle("确定您的账号有误吗？")
                .setMessage("若您确定该账号信息不属于您，请重新注册账号")
                .setCanceledOnTouchOutside(true)
                .setPositiveButton("有误,去注册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doAccountError();
                    }
                })
                .setNegativeButton(R.string.cn_cancel, null)
                .create()
                .show();
    }

    /**
     * Runs on every exit, success included; a callback still held gets onFail with code "-1000",
     * and both static fields are cleared so a later launch starts from scratch.
     */
    @Override
    public void finish() {
        super.finish();
        if (_callback != null) {
            _callback.onFail("-1000", "已取消");
        }
        _callback = null;
        _param = null;
    }

    /**
     * Dispatches on the view id to the three rows wired in initView.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.phone) { // 手机号
            doPhoneCheck();
        } else if (i == R.id.alipay) { //支付宝
            doAlipayCheck();
        } else if (i == R.id.btError) { //账号错误
            showAccountErrorDialog();
        }
    }

    /**
     * The layout must be set before initView and initData look up views by id; the toolbar back
     * arrow goes through finish(), so it reports a cancel.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_iv_info_selector);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.cn_icon_blue_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        initData();
    }

}
