/*
 * Changes or binds the phone number for a signed-in account, using a session string passed in by
 * the caller. The user sends a code to the typed number, which stores security_code and the
 * number, and then submits the code. Success writes the new number into the stored primary and
 * enterprise accounts and gives it to the static callback. When the server answers sub_code "313",
 * the user is offered a dialog that repeats the change with ForceChangePhoneRequest. Any other
 * exit reaches finish, which reports "-1106" if the callback is still set.
 */
package com.milavan.login.ui.phone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.milavan.login.LoginManager;
import com.milavan.login.R;
import com.milavan.login.api.request.ChangePhoneRequest;
import com.milavan.login.api.request.ChangePhoneSendCodeRequest;
import com.milavan.login.api.request.ForceChangePhoneRequest;
import com.milavan.login.api.response.LoginByAuthCodeResponse;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.login.data.EnterpriseSession;
import com.milavan.login.data.Session;
import com.milavan.login.service.callback.Action;
import com.milavan.android.log.CNLog;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;
import com.milavan.ui.CustomDialog;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.EndConsumer;
import flow.func.ProcessFunction;

import java.util.Iterator;
import java.util.Map;

/**
 * 更换手机号
 */
public class ChangPhoneActivity extends PhoneLoginActivity {

    public static final String KEY_SESSION = "KEY_SESSION";

    /**
     * Static so it carries over from action to the activity instance that the intent creates. A
     * later action call replaces it without reporting to the previous caller.
     */
    public static Action<String> _callback;

    public String session = null;
    /**
     * The number the code was sent to, not the field's current text. updatePhone writes this
     * value.
     */
    public String phone = null;

    /**
     * 启动页面
     */
    public static void action(Context context, String session, boolean change, Action<String> callback) {
        // With an empty session nothing starts and the callback is not stored, so the caller never
        // hears back.
        if (TextUtils.isEmpty(session)) {
            return;
        }
        _callback = callback;
        Intent intent = new Intent(context, ChangPhoneActivity.class);
        // change=true uses the change-number wording, and false uses the bind-number wording. Only
        // the title, desc and btn_text extras differ.
        if(change){
            intent.putExtra("title","修改手机号");
            intent.putExtra("desc","请输入手机号与验证码修改手机号");
            intent.putExtra("btn_text","确定");
        }else{
            intent.putExtra("title","绑定手机");
            intent.putExtra("desc","您的支付宝尚未绑定手机，请输入短信验证码完成绑定");
            intent.putExtra("btn_text","绑定");
        }
        intent.putExtra(KEY_SESSION, session);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        session = getIntent().getStringExtra(KEY_SESSION);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_protocol) {
            LoginManager.instance().getLoginService().showPrivacy(this);
        }else if (id == R.id.bt_login) {
            checkCodeAndLogin();
        } else if (id == R.id.bt_send) {
            // Taps on send are ignored while isCounting is set.
            if (isCounting) {
                return;
            }
            sendLoginCheckCode();
        }
    }

    @Override
    public void sendLoginCheckCode() {
        final String phoneNum = edPhone.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(session)) {
            Toast.makeText(this, "Session不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        Chain2 chain = Chain2.startEmpty()
                .mapBackground(new ChangePhoneSendCodeRequest(session, phoneNum).startAction())
                .processUi(new ProcessFunction<TopDataWrap<LoginByAuthCodeResponse>>() {
                    @Override
                    public void process(TopDataWrap<LoginByAuthCodeResponse> loginByAuthCodeResponseTopDataWrap) {
                        LoginByAuthCodeResponse response = loginByAuthCodeResponseTopDataWrap.data;
                        // A reply with no security_code counts as failure, even when the call
                        // itself succeeded.
                        if (response != null && response.security_code != null) {
                            security_code = response.security_code;
                            //保存当前手机号
                            phone = phoneNum;
                            //开始倒计时
                            startCount();
                        } else {
                            showErrorDialog("发送验证码失败");
                        }
                    }
                });

        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                handleLoginException(throwable);
            }
        });

        chain.execute();
    }

    @Override
    public void checkCodeAndLogin() {
        final String code = edCode.getText().toString();

        // An empty security_code means no send succeeded yet, so the same toast covers both a
        // missing send and an empty code field.
        if (TextUtils.isEmpty(security_code) || TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(session)) {
            Toast.makeText(this, "Session为空", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog("登录中...");
        Chain2 chain = Chain2.startEmpty()
                .mapBackground(new ChangePhoneRequest(session, security_code, code).startAction())
                .consumeUi(new EndConsumer<TopDataWrap<Boolean>>() {
                    @Override
                    public void end(TopDataWrap<Boolean> topError) {
                        // Only a wrap that is data-ok with data exactly true counts as success. A
                        // null wrap, null data or false all show the error dialog.
                        if (topError != null && topError.isDataOk() && topError.data != null && topError.data) {
                            updatePhone();
                        } else {
                            dismissProgressDialog();
                            showErrorDialog("获取IV_Token失败");
                        }
                    }
                });

        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                dismissProgressDialog();
                if (throwable instanceof TopException) {
                    TopException topException = (TopException) throwable;
                    TopError topError = topException.topError;
                    // Sub_code "313" opens the grab dialog instead of the generic error, with
                    // sub_msg or "抢占失败" when sub_msg is empty. It reuses the same session,
                    // security_code and typed code.
                    if ("313".equals(topError.sub_code)) {
                        showPhoneUsedDialog(session, security_code, code,
                                TextUtils.isEmpty(topError.sub_msg) ? "抢占失败" : topError.sub_msg);
                        return;
                    }
                }
                handleLoginException(throwable);
            }
        });

        chain.execute();
    }

    /**
     * On a result that is data-ok and true it calls updatePhone. Any other result just closes the
     * progress dialog and leaves the page open with no message.
     */
    private void doGrabPhone(String session, String security_code, String checkCode) {
        CNLog.i("loginByAuthCode is called.");
        showProgressDialog("抢占中...");

        Chain2 chain = Chain2.startEmpty()
                .mapBackground(new ForceChangePhoneRequest(session, security_code, checkCode).startAction())
                .consumeUi(new EndConsumer<TopDataWrap<Boolean>>() {
                    @Override
                    public void end(TopDataWrap<Boolean> loginByAuthCodeResponseTopDataWrap) {
                        dismissProgressDialog();
                        if (loginByAuthCodeResponseTopDataWrap.isDataOk() && loginByAuthCodeResponseTopDataWrap.data != null
                                && loginByAuthCodeResponseTopDataWrap.data) {
                            updatePhone();
                        }
                    }
                });

        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                dismissProgressDialog();
                handleLoginException(throwable);
            }
        });

        chain.execute();
    }

    /**
     * The positive button retries through doGrabPhone. Touches outside the dialog do not close it.
     */
    private void showPhoneUsedDialog(final String session, final String security_code, final String checkCode, String errorMsg) {
        new CustomDialog.Builder(this)
                .setTitle(R.string.cn_grab_title)
                .setMessage(errorMsg)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.cn_grab, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doGrabPhone(session, security_code, checkCode);
                    }
                })
                .setNegativeButton(R.string.cn_change, null)
                .create().show();
    }

    /**
     * Reports "-1106" (user cancelled) unless the callback was already cleared. updatePhone clears
     * it after success so the caller does not get both results. The login callback is not told.
     */
    @Override
    public void finish() {
        finishWithoutCallback();
        if(_callback!=null){
            _callback.onFail("-1106","用户已取消");
        }
        _callback= null;
    }

    /**
     * Returns without finishing or calling back when no code was sent in this activity. The
     * dialogs can then be closed normally.
     */
    private void updatePhone(){
        String phone = this.phone;
        if(TextUtils.isEmpty(phone)){
            return;
        }
        Session account = LoginManager.instance().getSession();
        PersonalLoginResponse personalLoginResponse = account.getPrimaryAccount();
        if(personalLoginResponse!=null){
            // A missing primary account is skipped, but each enterprise account still gets the new
            // number.
            personalLoginResponse.userInfoDO.cpMobile = phone;
        }
        Map<String, EnterpriseSession> privateAccounts = account.getEnterpriseAccounts();
        if(privateAccounts!=null){
            for(Iterator<EnterpriseSession> it = privateAccounts.values().iterator(); it.hasNext();){
                EnterpriseSession session = it.next();
                session.userInfoDO.cpMobile = phone;
            }
        }
        if(_callback!=null){
            _callback.onAction(phone);
        }
        // Cleared before finish so the cancel path does not also report "-1106" after the success.
        _callback = null;

        finish();
    }
}
