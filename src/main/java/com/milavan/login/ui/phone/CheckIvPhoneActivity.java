/*
 * Checks the user's identity with an SMS code sent to a given phone, using the security_code and
 * loginId that the caller supplies. The phone field is filled and locked, and startCount is called
 * at once. Submitting sends CheckIvInfoVerifyRequest and reports the result to the static
 * callback: true only when the server returns data TRUE, false otherwise. A request error shows a
 * toast, leaves the activity open and leaves the callback untouched.
 */
package com.milavan.login.ui.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavan.login.api.request.enterprise.CheckIvInfoVerifyRequest;
import com.milavan.login.service.callback.Action;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.EndConsumer;

/**
 * 核验手机号
 */
public class CheckIvPhoneActivity extends PhoneLoginActivity {
    public static final String KEY_PHONE = "KEY_PHONE";
    public static final String KEY_LOGIN_ID = "KEY_LOGIN_ID";
    public static final String KEY_SECURATECODE = "KEY_SECURATECODE";

    /**
     * Static so it carries over from action to the new instance. Each action call replaces it.
     */
    public static Action<Boolean> _callback;

    public String phone = null;
    public String loginId = null;

    /**
     * 启动页面
     */
    public static void action(Context context, String phone, String security_code, String loginId, Action<Boolean> callback) {
        // No argument is checked here. A null security_code or loginId is caught later by
        // checkCodeAndLogin.
        _callback = callback;
        Intent intent = new Intent(context, CheckIvPhoneActivity.class);

        intent.putExtra("title","核验手机号");
        intent.putExtra("desc","为了您的账号安全，需要您输入短信验证码以核验您的身份");
        intent.putExtra("btn_text","完成核验");

        intent.putExtra(KEY_SECURATECODE, security_code);
        intent.putExtra(KEY_LOGIN_ID, loginId);
        intent.putExtra(KEY_PHONE, phone);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inherited security_code comes from the caller rather than from a send-code reply.
        security_code = getIntent().getStringExtra(KEY_SECURATECODE);
        phone = getIntent().getStringExtra(KEY_PHONE);
        loginId = getIntent().getStringExtra(KEY_LOGIN_ID);

        initView();
    }

    private void initView() {
        edPhone.setText(phone);
        edPhone.setEnabled(false);
        startCount();
    }

    @Override
    public void finish() {
        // Any finish while a callback is still set reports false, and clearing it ensures that
        // report happens only once.
        finishWithoutCallback();
        if (_callback != null) {
            _callback.onAction(false);
        }
        _callback = null;
    }

    @Override
    public void checkCodeAndLogin() {
        // A missing security_code or loginId blocks submission with a long toast before the code
        // field is read.
        if (security_code == null || loginId == null) {
            Toast.makeText(CheckIvPhoneActivity.this, "核身数据异常", Toast.LENGTH_LONG).show();
            return;
        }
        final String code = edCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        showProgressDialog("核验中...");
        Chain2 chain = Chain2.startEmpty()
                .mapBackground(new CheckIvInfoVerifyRequest(security_code, code, loginId).startAction())
                .consumeBackground(new EndConsumer<TopDataWrap<Boolean>>() {
                    @Override
                    public void end(TopDataWrap<Boolean> booleanTopDataWrap) {
                        dismissProgressDialog();
                        // Boolean.TRUE.equals treats null data the same as false, so only an
                        // explicit true goes down the success branch.
                        if (booleanTopDataWrap != null && Boolean.TRUE.equals(booleanTopDataWrap.data)) {
                            if (_callback != null) {
                                _callback.onAction(true);
                            }
                            // finish() would report the result again
                            _callback = null;
                            finish();
                        } else {
                            // Reported here and cleared, so the call to finish that follows does
                            // not report false a second time.
                            if (_callback != null) {
                                _callback.onAction(false);
                            }
                            _callback = null;
                            finish();
                        }
                    }
                });

        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                dismissProgressDialog();
                // The toast shows sub_msg, or nothing when it is empty. Because neither the
                // callback nor finish is called, the user can enter the code again.
                if (throwable instanceof TopException) {
                    TopException topException = (TopException) throwable;
                    TopError topError = topException.topError;
                    Toast.makeText(CheckIvPhoneActivity.this,
                            TextUtils.isEmpty(topError.sub_msg) ? "" : topError.sub_msg,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CheckIvPhoneActivity.this, "核验失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        chain.execute();
    }
}
