/*
 * Screen that binds a phone number to the signed-in account, or replaces it when launched with the
 * mobile_change extra. clickSend checks the number, requests a verification code and keeps the
 * returned securityCode; clickSubmit sends that securityCode with the typed code, and
 * handleBindMobile either offers to take the number from its current holder or saves the phone on
 * the stored user and closes. A static Callback set through setCallback gets onSuccess or onFail
 * at most once, since each report clears it.
 */
package com.milavan.sdk.user.account.ui;

import android.content.DialogInterface;
import android.view.View;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Keyboards;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.mobilebind.CheckBindMobileRequest;
import com.milavan.sdk.user.api.mobilebind.CheckBindMobileResponse;
import com.milavan.sdk.user.api.mobilebind.CheckChangeMobileRequest;
import com.milavan.sdk.user.api.mobilebind.SendBindMobileCodeRequest;
import com.milavan.sdk.user.api.mobilebind.SendBindMobileResponse;
import com.milavan.sdk.user.api.mobilebind.SendChangeMobileRequest;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.push.ACCSPushManager;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.ActionFunction;
import flow.func.EndConsumer;
import flow.func.FilterFunction;
import flow.func.ProcessFunction;
import flow.func.StartFunction;
import flow.func.TransformFunction;

public class MobileBindActivity extends AbstractCheckCodeActivity {

    public String phone;
    /**
     * In change mode this comes from the auth_result_code extra, which MobileUnBindActivity fills
     * with the securityCode from the old-number check.
     */
    public String securityKey;
    /**
     * Server token from the last successful send; it must be set before a bind request is built,
     * and its presence decides whether submit stays enabled after a failed resend.
     */
    public String securityCode;
    public String inputCode;
    /**
     * Static, so it is shared by every instance and must be set before the activity starts; it is
     * cleared after reporting so a later screen cannot fire it again.
     */
    public static Callback mCallback;

    public boolean isMobileChange = false;

    /**
     * Read in onDestroy to decide whether bind-mode cleanup runs.
     */
    public boolean operationSuccess;

    public interface Callback {
        void onSuccess();

        void onFail();
    }

    @Override
    public void initViews() {

        isMobileChange = getIntent().getBooleanExtra("mobile_change", false);
        securityKey = getIntent().getStringExtra("auth_result_code");

        if (isMobileChange) {
            hideLabel1();
            hideLabel2();
            setTitle(R.string.account_mobile_change);
        } else {
            hideLabel2();
            setTitle(R.string.account_mobile_bind);
            label1.setText(R.string.account_mobile_bind_tips);
        }
        // Submit stays disabled until a code has been sent successfully.
        enableSubmit(false);
    }

    /**
     * 设置绑定手机回调
     */
    public static void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void clickSend(View view) {
        phone = phoneInput.getText().toString();
        Chain2 chain = Chain2.just(phone).filter(new FilterFunction<String>() {
            @Override
            public boolean judge(String phone) {
                return verifyPhone(phone);
            }
        }).doProcess(new ProcessFunction<String>() {

            @Override
            public void process(String data) {
                showLoadingProgress();
            }
        }).mapBackground(new TransformFunction<String, TopDataWrap<SendBindMobileResponse>>() {
            @Override
            public TopDataWrap<SendBindMobileResponse> call(String phone) {
                // The request type follows isMobileChange, but both return SendBindMobileResponse,
                // so handleSendSuccess serves both modes.
                return (isMobileChange ? new SendChangeMobileRequest(phone)
                        : new SendBindMobileCodeRequest(phone)).startAction().call(null);
            }
        }).consume(new EndConsumer<TopDataWrap<SendBindMobileResponse>>() {
            @Override
            public void end(TopDataWrap<SendBindMobileResponse> response) {
                handleSendSuccess(response);
            }
        });
        chain.setErrorListener(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                handleSendError(e);
            }
        });
        // Ties the chain's cancel check to this activity through ApiHandler.defaultCancelable.
        chain.setCancelChecker(ApiHandler.defaultCancelable(activity));
        chain.execute();

    }

    private boolean verifyPhone(String phone) {
        // String.matches needs the whole string to match, so only exactly 11 digits pass:
        // "13812345678" passes, while "1381234567" (10 digits) or "+8613812345678" shows the error
        // toast.
        if (!phone.matches("[0-9]{11}")) {
            toast(R.string.account_mobile_input_incorrect);
            return false;
        } else {
            return true;
        }
    }

    private void handleSendError(Throwable t) {
        dismissLoadingProgress();
        // A failed resend keeps submit usable only if an earlier send already produced a
        // securityCode.
        enableSubmit(securityCode != null);
        ApiHandler.handleException(t);
    }


    private void handleSendSuccess(TopDataWrap<SendBindMobileResponse> result) {
        dismissLoadingProgress();

        if (result.isDataOk()) {

            // Stored for clickSubmit, which pairs it with the code the user types.
            securityCode = result.data.securityCode;

            codeInput.requestFocus();
            enableSubmit(true);
            toast(R.string.account_code_send_suc);
            startCounter();

        } else {
            enableSubmit(securityCode != null);
            toast(R.string.account_code_send_fail);
            return;
        }

    }


    @Override
    public void clickSubmit(View view) {
        hieSoftInput();
        inputCode = codeInput.getText().toString();
        // Only a minimum length is checked here, for example "123" is rejected; the server judges
        // the code itself.
        if (inputCode.length() < 4) {
            toast(R.string.account_code_incorrect);
            return;
        }
        // The first attempt passes replace=false; only the dialog in handleBindMobile retries with
        // true.
        bindPhoneAndKickOhter(false);
    }

    private void bindPhoneAndKickOhter(final boolean replace) {
        Chain2 chain = Chain2.startEmpty().doAction(new ActionFunction() {
            @Override
            public void call() {
                showLoadingProgress();
            }
        }).startBackground(new StartFunction<TopDataWrap<CheckBindMobileResponse>>() {
            @Override
            public TopDataWrap<CheckBindMobileResponse> start() {
                // Change mode also sends securityKey; both modes send the securityCode from the
                // send step and the typed inputCode.
                return (isMobileChange ? new CheckChangeMobileRequest(securityKey, securityCode,
                        inputCode, replace) : new CheckBindMobileRequest(securityCode, inputCode, replace)).startAction()
                        .call(null);
            }
        }).consume(new EndConsumer<TopDataWrap<CheckBindMobileResponse>>() {

            @Override
            public void end(TopDataWrap<CheckBindMobileResponse> result) {
                handleBindMobile(result);
            }
        });
        chain.setErrorListener(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                dismissLoadingProgress();
                ApiHandler.handleException(e);
            }
        });
        chain.setCancelChecker(ApiHandler.defaultCancelable(activity));
        chain.execute();
    }

    private void handleBindMobile(TopDataWrap<CheckBindMobileResponse> result) {
        dismissLoadingProgress();

        // isExist means the number is already taken; the dialog shows the server's message, the
        // negative button just closes it, and the positive one repeats the request with
        // replace=true.
        if (result.data != null && result.data.isExist()) {

            dialogBuilder(null, result.data.courier_error.getHighLightHTMLText())
                    .setNegativeButton(R.string.account_mobile_change, null)
                    .setPositiveButton(R.string.account_kick_phone, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            bindPhoneAndKickOhter(true);
                        }
                    }).create().show();
        } else {
            if (result.isDataOk()) {
                operationSuccess = true;
                User user = CourierSDK.instance().accountService().userInfo();
                // phone holds the number captured at the last clickSend, not whatever the input
                // field shows now.
                user.setPhone(phone);
                CourierSDK.instance().accountService().saveUserInfo(user);

                toast(R.string.account_mobile_bind_suc);
                Keyboards.hide(codeInput);
                // The callback is cleared before finish() so the finish override does not also
                // report onFail after onSuccess.
                if (mCallback != null) {
                    mCallback.onSuccess();
                    mCallback = null;
                    finish();
                } else if (!isMobileChange) {
                    finish();
                    CourierSDK.instance().checkAndNavigateContinue(activity);
                } else {
                    finish();
                }
            } else {
                toast(R.string.account_operate_fail);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hieSoftInput();
        // Runs only for a bind-mode screen that is closing without a successful bind.
        if (!isMobileChange && !operationSuccess) {
            ACCSPushManager.clearUserSendToApp();
        }
    }

    @Override
    public void finish() {
        // Any finish that did not go through the success path reports onFail, including backing
        // out of the screen.
        if (mCallback != null) {
            mCallback.onFail();
        }
        mCallback = null;
        super.finish();
    }
}
