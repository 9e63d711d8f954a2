/*
 * Runs a login screen that signs the user in with a phone number and an SMS code. The send button
 * requests a code and stores the returned security_code, and a Handler then counts down sixty
 * seconds before the button reappears. The login button checks the typed code against that
 * security_code to obtain an iv_token, which doLogin exchanges for a personal login response and
 * then a Session. The optional authCode passed in through the launch intent decides which login
 * request is used and whether a "313" error offers to take over the phone number. Success reaches
 * the registered LoginManager callback through finishWithCallback, and any other close reaches it
 * as a cancel through the overridden finish.
 */
package com.milavan.login.ui.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.milavan.login.LoginManager;
import com.milavan.login.R;
import com.milavan.login.api.UserInfoDO;
import com.milavan.login.api.request.CheckMobileCodeRequest;
import com.milavan.login.api.request.LoginByIVTokenFromAlipayRequest;
import com.milavan.login.api.request.LoginByIVTokenRequest;
import com.milavan.login.api.request.SendCheckCodeRequest;
import com.milavan.login.api.response.CheckMobileCodeResponse;
import com.milavan.login.api.response.LoginByAuthCodeResponse;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.login.data.Session;
import com.milavan.login.service.LoginService;
import com.milavan.login.service.callback.ILogin;
import com.milavan.android.log.CNLog;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.ApiAction;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;
import com.milavan.ui.BaseActivity;
import com.milavan.ui.CustomDialog;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.EndConsumer;
import flow.func.ProcessFunction;

/**
 * 手机验证码登录
 */
public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the optional authCode. When it is present, doLogin switches to
     * LoginByIVTokenFromAlipayRequest and a "313" error offers the take-over dialog.
     */
    public static final String KEY_AUTH_CODE = "auth_code";
    public static final String TAG = "PhoneLoginActivity";

    /**
     * Length of the resend countdown in seconds. The Handler shows it down to 1, one step per
     * second.
     */
    public static final int SECONDS_COUNT = 60;

    public static void action(Context context) {
        action(context, null, null, null, null);
    }

    /**
     * Only non-empty arguments become extras, so initUI reads null for the rest and keeps the
     * layout's own title, description and button text.
     */
    public static void action(Context context, String authCode, String title, String buttonText, String desc) {
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(KEY_TITLE, title);
        }
        if (!TextUtils.isEmpty(desc)) {
            intent.putExtra(KEY_DESC, desc);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            intent.putExtra(KEY_BTN_TEXT, buttonText);
        }
        if (!TextUtils.isEmpty(authCode)) {
            intent.putExtra(KEY_AUTH_CODE, authCode);
        }
        context.startActivity(intent);
    }

    public static final String KEY_TITLE = "title";
    public static final String KEY_BTN_TEXT = "btn_text";
    public static final String KEY_DESC = "desc";
    /**
     * Stays null when no auth_code extra was given, and is read once in initUI.
     */
    public String authCode = null;
    /**
     * True from startCount until the countdown message reaches zero. While it is set, the send
     * button is hidden and send clicks return early.
     */
    public boolean isCounting = false;
    public int currentCount = SECONDS_COUNT;
    public Button btnLogin = null;
    public Button btnSend = null;
    public TextView tvSeconds = null;
    public CheckBox checkBox = null;
    public EditText edPhone = null;
    public EditText edCode = null;
    /**
     * Resolved once, when the activity object is constructed, from the LoginManager singleton.
     */
    public LoginService mLoginService = LoginManager.instance().getLoginService();
    /**
     * Re-evaluates the login button after every edit of either field, because both fields must
     * hold text.
     */
    public TextWatcher _watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkLoginBtnEnable();

        }
    };
    /**
     * The remaining seconds travel in msg.what: each message shows its value and posts that value
     * minus one a second later. Starting from 60, the label reads 60, 59 … 1, and the message with
     * 0 calls stopCount about sixty seconds after the start.
     */
    public Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Posting nothing further ends the message chain once the activity is finishing.
            if (isFinishing()) {
                return;
            }

            if (tvSeconds == null || msg == null) {
                return;
            }

            if (msg.what > 0) {
                tvSeconds.setText((msg.what) + "秒后重发");
                Message message = obtainMessage();
                message.what = msg.what - 1;
                sendMessageDelayed(message, 1000);
            } else {
                stopCount();
            }
        }
    };

    /**
     * Set from the send-code response and required by checkCodeAndLogin. Each successful send
     * overwrites it, so the code is always checked against the most recent send.
     */
    public String security_code = null;
    /**
     * Holds the dialog built by showAlipayUsedDialog, so that a second one is not opened while the
     * first is showing.
     */
    public CustomDialog dialog = null;

    /**
     * The isCounting guard stops a second message chain from running alongside the first. It needs
     * btnSend and tvSeconds, which initUI sets up, before it can switch the views.
     */
    public void startCount() {
        if (isCounting || isFinishing()) {
            return;
        }

        isCounting = true;
        currentCount = SECONDS_COUNT;
        checkSecondsStatus();
        _handler.sendEmptyMessage(currentCount);
    }

    public void stopCount() {
        isCounting = false;
        checkSecondsStatus();
    }

    /**
     * Swaps the send button for the seconds label and back. Both views must already have been
     * found by initUI, or these calls throw NullPointerException.
     */
    private void checkSecondsStatus() {
        if (isCounting) {
            btnSend.setVisibility(View.GONE);
            tvSeconds.setVisibility(View.VISIBLE);
        } else {
            btnSend.setVisibility(View.VISIBLE);
            tvSeconds.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_protocol) {
            LoginManager.instance().getLoginService().showPrivacy(this);
        } else if (id == R.id.bt_login) {
            checkCodeAndLogin();
        } else if (id == R.id.bt_send) {
            if (isCounting) {
                return;
            }
            sendLoginCheckCode();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        initUI();
    }

    /**
     * Looks up the views and attaches the listeners. Later methods rely on these fields being
     * non-null, so this must run before any click or request callback.
     */
    private void initUI() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.cn_icon_blue_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent intent = getIntent();
        String title = intent.getStringExtra(KEY_TITLE);
        if (!TextUtils.isEmpty(title)) {
            TextView tv = findViewById(R.id.toolbar_title);
            tv.setText(title);
        }

        authCode = intent.getStringExtra(PhoneLoginActivity.KEY_AUTH_CODE);
        String descText = intent.getStringExtra(PhoneLoginActivity.KEY_DESC);

        if (!TextUtils.isEmpty(descText)) {
            TextView tv = findViewById(R.id.tvDesc);
            tv.setText(descText);
        }

        btnLogin = findViewById(R.id.bt_login);
        btnLogin.setOnClickListener(this);

        String buttonText = intent.getStringExtra(KEY_BTN_TEXT);
        if (!TextUtils.isEmpty(buttonText)) {
            btnLogin.setText(buttonText);
        }

        checkBox = findViewById(R.id.ck_protocol);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkLoginBtnEnable();
            }
        });

        findViewById(R.id.bt_protocol).setOnClickListener(this);
        btnSend = findViewById(R.id.bt_send);
        tvSeconds = findViewById(R.id.tv_seconds);
        btnSend.setOnClickListener(this);

        edPhone = findViewById(R.id.ed_phone);
        edCode = findViewById(R.id.ed_code);

        edCode.addTextChangedListener(_watcher);
        edPhone.addTextChangedListener(_watcher);

        // Sets the starting button state before the user types, because the watcher and checkbox
        // listener fire only on changes.
        checkLoginBtnEnable();
    }

    public void checkLoginBtnEnable() {
        // The button is enabled only when the protocol box is checked and both fields hold text.
        // For example, a phone number with an empty code keeps the button disabled.
        boolean enable = checkBox.isChecked() && !TextUtils.isEmpty(edPhone.getText()) && !TextUtils.isEmpty(edCode.getText());
        btnLogin.setEnabled(enable);
    }


    /**
     * The only local check is for empty input; any non-empty text is sent as the phone number.
     */
    public void sendLoginCheckCode() {
        final String phone = edPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Chain2 chain2 = Chain2.startEmpty()
                .next(new SendCheckCodeRequest(phone).startAction())
                .then(new ProcessFunction<TopDataWrap<LoginByAuthCodeResponse>>() {

            @Override
            public void process(TopDataWrap<LoginByAuthCodeResponse> data) {
                // A response without a security_code counts as a failure, so no countdown starts
                // and the user can tap send again at once.
                if (data.data != null && data.data.security_code != null) {
                    security_code = data.data.security_code;
                    startCount();
                } else {
                    showErrorDialog("发送验证码失败");
                }
            }
        });

        // Request errors go to handleLoginException, which shows a toast and leaves the send
        // button usable.
        chain2.filter(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                handleLoginException(e);
            }
        });
        chain2.execute();
    }

    /**
     * Verifies the typed code against the security_code from the last send, which yields the
     * iv_token that doLogin needs.
     */
    public void checkCodeAndLogin() {
        String code = edCode.getText().toString();
        if (TextUtils.isEmpty(security_code) || TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress dialog stays up on success and is dismissed by whichever later path ends
        // the attempt.
        showProgressDialog("登录中...");

        Chain2 chain2 = Chain2.startEmpty()
                .next(new CheckMobileCodeRequest(code, security_code).startAction())
                .endConsume(new EndConsumer<TopDataWrap<CheckMobileCodeResponse>>() {
            @Override
            public void end(TopDataWrap<CheckMobileCodeResponse> data) {
                if (data != null && data.isDataOk()) {
                    doLogin(data.data.iv_token, TextUtils.isEmpty(data.data.account_id));
                } else {
                    dismissProgressDialog();
                    showErrorDialog("获取IV_Token失败");
                }
            }
        });

        chain2.filter(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                handleLoginException(e);
            }
        });
        chain2.execute();
    }

    /**
     * Exchanges the iv_token for a PersonalLoginResponse and then a Session. Which request object
     * is built depends on whether authCode is empty.
     */
    public void doLogin(final String iv_token, boolean init) {
        if (TextUtils.isEmpty(iv_token)) {
            dismissProgressDialog();
            showErrorDialog("IV_TOKEN为空");
            return;
        }

        ApiAction action = null;
        if (TextUtils.isEmpty(authCode)) {
            action = new LoginByIVTokenRequest(iv_token, authCode);
        } else {
            action = new LoginByIVTokenFromAlipayRequest(iv_token, authCode);
        }

        Chain2 chain2 = Chain2.startEmpty()
                .next(action.startAction())
                .endConsume(new EndConsumer<TopDataWrap<PersonalLoginResponse>>() {
            @Override
            public void end(TopDataWrap<PersonalLoginResponse> data) {
                if (data != null && data.isDataOk()) {
                    PersonalLoginResponse response = data.data;
                    UserInfoDO userInfoDO = response.userInfoDO;
                    // A successful response without user info only dismisses the progress dialog,
                    // leaving the screen open with no message.
                    if (userInfoDO == null) {
                        dismissProgressDialog();
                        return;
                    }

                    String tag1 = userInfoDO.tag1;
                    boolean isAlipayUser = false;
                    // Searches tag1 for the substring "alipay:1". A null or empty tag1, or one
                    // without that substring, takes the direct constructSession path.
                    if (!TextUtils.isEmpty(tag1)) {
                        isAlipayUser = tag1.contains("alipay:1");
                    }
                    if (!isAlipayUser) {
                        Session session = mLoginService.constructSession(response);
                        finishWithCallback(session);
                    } else {
                        // Tagged users go through getCPAccounts first, which delivers the Session
                        // asynchronously. A failure or cancel there only dismisses the progress
                        // dialog, so the user can retry.
                        mLoginService.getCPAccounts(data.data, new ILogin.LoginCallback() {
                            @Override
                            public void onSuccess(Session session) {
                                finishWithCallback(session);
                            }

                            @Override
                            public void onFail(String code, String msg) {
                                dismissProgressDialog();
                            }

                            @Override
                            public void onCancel() {
                                dismissProgressDialog();
                            }
                        });
                    }
                } else {
                    dismissProgressDialog();
                    showErrorDialog("登录失败,登录菜鸟个人账号失败");
                }
            }
        });

        chain2.filter(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                if (e instanceof TopException) {
                    TopError error = ((TopException) e).topError;
                    // Sub-code "313" opens the take-over dialog only when an authCode was
                    // supplied. Without one, the error falls through to the generic handling.
                    if ("313".equals(error.sub_code) && !TextUtils.isEmpty(authCode)) {
                        showPhoneUsedDialog(iv_token, authCode, error.sub_msg);
                        return;
                    }
                }
                handleLoginException(e);
            }
        });
        chain2.execute();

    }

    /**
     * Hands a response to getCPAccounts with the same success, fail and cancel handling as the
     * tagged path in doLogin.
     */
    private void handlePersonLoginResponse(PersonalLoginResponse response) {
        mLoginService.getCPAccounts(response, new ILogin.LoginCallback() {
            @Override
            public void onSuccess(Session session) {
                finishWithCallback(session);
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onCancel() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Any exception from building or showing the dialog, for example when the window is already
     * gone, is logged and not thrown to the caller.
     */
    public void showErrorDialog(String msg) {
        try {
            new CustomDialog.Builder(this)
                    .setMessage(msg)
                    .setCancelable(true)
                    .setPositiveButton("确定",null)
                    .create().show();
        } catch (Exception e) {
            CNLog.e(Log.getStackTraceString(e));
        }
    }

    /**
     * A TopException with a non-empty sub_msg produces a toast with it; any other Throwable a
     * generic one. The progress dialog is dismissed in the caller.
     */
    public void handleLoginException(Throwable e) {
        if (e instanceof TopException) {
            TopError error = ((TopException) e).topError;
            if (!TextUtils.isEmpty(error.sub_msg)) {
                Toast.makeText(this, error.sub_msg, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The positive button retries as a forced login with the same iv_token and authCode. The
     * negative button only closes the dialog, so another number can be entered.
     */
    public void showPhoneUsedDialog(final String iv_token, final String authCode, String msg) {
        new CustomDialog.Builder(this)
                .setTitle(R.string.cn_grab_title)
                .setMessage(msg)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.cn_grab, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doGrabPhone(iv_token, authCode);
                    }
                })
                .setNegativeButton(R.string.cn_change, null)
                .create().show();
    }

    /**
     * Uses this.dialog as a single-instance guard. Confirming starts loginByAuthCode with the
     * given authCode, passes every outcome on to the registered callback, and closes the given
     * activity only on success.
     */
    private void showAlipayUsedDialog(final BaseActivity activity, final String authCode, String msg) {
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        CustomDialog alipayDialog = this.dialog = new CustomDialog.Builder(activity)
                .setMessage(msg)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.cn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Read when the button is clicked, so the callback registered at that
                        // moment receives the result.
                        final ILogin.LoginCallback callback = LoginManager.instance().getLoginCallback();
                        activity.showProgressDialog("登录中...");
                        LoginManager.instance().getLoginService().loginByAuthCode(authCode, new ILogin.LoginCallback() {
                            @Override
                            public void onSuccess(Session session) {
                                if (callback != null) {
                                    callback.onSuccess(session);
                                }
                                activity.dismissProgressDialog();
                                activity.finish();
                            }

                            @Override
                            public void onFail(String code, String msg) {
                                if (callback != null) {
                                    callback.onFail(code, msg);
                                }
                                activity.dismissProgressDialog();
                            }

                            @Override
                            public void onCancel() {
                                if (callback != null) {
                                    callback.onCancel();
                                }
                                activity.dismissProgressDialog();
                            }
                        });
                    }
                })
                .create();
        try {
            alipayDialog.show();
        } catch (Exception e) {
            // showing may fail if the activity window is gone; ignore
        }
    }

    /**
     * Reports failure to the registered login callback before closing, without a cancel after it.
     */
    private void finishWithCallback(String code, String msg) {
        ILogin.LoginCallback callback = LoginManager.instance().getLoginCallback();
        if (callback != null) {
            callback.onFail(code, msg);
        }
        finishWithoutCallback();
    }

    /**
     * Reports the session to the registered login callback before closing, without a cancel after
     * it.
     */
    private void finishWithCallback(Session session) {
        ILogin.LoginCallback callback = LoginManager.instance().getLoginCallback();
        if (callback != null) {
            callback.onSuccess(session);
        }
        finishWithoutCallback();
    }

    /**
     * Calls the superclass finish directly and so bypasses the override below. This is why success
     * paths do not follow their onSuccess with an onCancel.
     */
    public void finishWithoutCallback() {
        super.finish();
    }


    /**
     * Reports any close not routed through finishWithoutCallback, such as the toolbar back arrow,
     * as a cancel to the registered callback.
     */
    @Override
    public void finish() {
        ILogin.LoginCallback callback = LoginManager.instance().getLoginCallback();
        if (callback != null) {
            callback.onCancel();
        }
        super.finish();
    }

    /**
     * Forces a login with the iv_token and authCode once the user accepts the take-over. On
     * success the Session goes to the callback captured at the start; on failure the message from
     * onFail is shown as a toast and the screen stays open for another attempt.
     */
    public void doGrabPhone(String iv_token, String authCode) {
        final ILogin.LoginCallback callback = LoginManager.instance().getLoginCallback();
        showProgressDialog("抢占中...");
        LoginManager.instance().getLoginService().forceLoginByAuthCode(iv_token, authCode, new ILogin.LoginCallback() {

            @Override
            public void onSuccess(Session session) {

                if (callback != null) {
                    callback.onSuccess(session);
                }
                dismissProgressDialog();
                finishWithoutCallback();
            }

            @Override
            public void onFail(String code, String msg) {
                Toast.makeText(PhoneLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
