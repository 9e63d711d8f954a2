/*
 * Verifies a device change after login. It reuses the check-code layout with the phone row hidden
 * and sends a code as soon as the page opens, and it also offers verification through Alipay
 * authorization. The send request returns the mobile number and a securityCode, which clickSubmit
 * sends back with the typed code. A successful code check or a successful Alipay device change
 * both lead to handleCheckSuccess, which logs out, logs in again with cpUserInfo, and continues
 * the SDK flow. Leaving before success clears the push user.
 */
package com.milavan.sdk.user.account.ui;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.login.UserInfoModel;
import com.milavan.sdk.user.api.login.device.DeviceChangeByAliapyRequest;
import com.milavan.sdk.user.api.login.device.DeviceChangeCheckCodeRequest;
import com.milavan.sdk.user.api.login.device.DeviceChangeSendCodeRequest;
import com.milavan.sdk.user.api.login.device.DeviceChangeSendCodeResponse;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.sdk.user.profile.statement.BindAlipayContract;
import com.milavan.sdk.user.profile.statement.BindAlipayPresenter;
import com.milavan.sdk.user.push.ACCSPushManager;

import flow.core.Chain2;
import flow.core.CompletedListener;
import flow.core.ErrorListener;
import flow.func.ActionFunction;
import flow.func.EndConsumer;

public class DeviceCheckActivity extends AbstractCheckCodeActivity implements BindAlipayContract.View {

    /**
     * mobile and securityCode are filled in only by a successful send; until then securityCode is
     * null.
     */
    public String mobile;
    public String securityCode;
    public boolean operationSuccess;

    public Button checkViaAlipayButton;
    public BindAlipayContract.Presenter bindAlipayPresenter;
    /**
     * This is fetched again on every send and every Alipay auth. clickSubmit and
     * handleCheckSuccess use the last value fetched, which relies on the send in initViews having
     * run first.
     */
    public UserInfo cpUserInfo; //out side user info

    @Override
    public void initViews() {
        label1.setText(R.string.account_device_check_tips);
        hideLabel2();
        hidePhoneLayout();
        // Submit stays disabled until a code has been sent successfully. The initial send below
        // also shows the loading progress.
        enableSubmit(false);

        checkViaAlipayButton = findViewById(R.id.checkViaAlipayButton);
        checkViaAlipayButton.setVisibility(View.VISIBLE);
        checkViaAlipayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkDeviceByAlipay();
            }
        });

        // The presenter is assigned directly because setPresenter here does nothing.
        bindAlipayPresenter = new BindAlipayPresenter(this);

        // 一进页面，直接发验证码
        clickSend(sendButton);
    }
    /**
     * Uses the auth code from the Alipay authorization that checkDeviceByAlipay started, together
     * with the login id and device id, to request the device change. On completion it logs in
     * again through handleCheckSuccess, which dismisses the progress only when login succeeds or
     * fails. Errors dismiss the progress immediately.
     */
    @Override
    public void onAuthSuccess(AlipayAuthResult authInfo) {
        String authCode = authInfo.getAuthCode();
        cpUserInfo = CourierSDK.instance().accountService().cpUserInfo();
        final UserInfoModel userInfoModel = new UserInfoModel(cpUserInfo);

        Chain2 chain = Chain2.startEmpty().beforeStart(new ActionFunction() {
            @Override
            public void call() {
                showLoadingProgress();
            }
        }).mapBackground(new DeviceChangeByAliapyRequest(userInfoModel.loginId, authCode, userInfoModel.deviceId).startAction());
        chain.setCancelChecker(ApiHandler.defaultCancelable(activity));
        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                dismissLoadingProgress();
                ApiHandler.handleException(e);
            }
        });
        // There is no consumer, because only the completion signal matters.
        chain.addCompletedListener(new CompletedListener() {
            @Override
            public void onCompleted() {
                handleCheckSuccess();
            }
        });
        chain.execute();
    }

    @Override
    public void onAlipayNoBound() {
        toast(R.string.alipay_not_bound);
    }

    @Override
    public void onRequestError(String error) {
        // Every request error gets the same auth-failed toast, and the error text is dropped.
        toast(R.string.alipay_auth_failed);
    }

    @Override
    public void onBoundSuccess(String page) {

    }

    @Override
    public Activity provideActivity() {
        return this;
    }

    @Override
    public void setPresenter(BindAlipayContract.Presenter presenter) {

    }

    @Override
    public void setProgressDialogVisibility(boolean visibility) {

    }

    @Override
    public boolean onBoundFailed(HighLightError error) {
        return false;
    }

    /**
     * Requests a code for the current login id and device. The result goes to handleSendSuccess
     * and errors go to handleSendError; both hide the loading progress.
     */
    @Override
    public void clickSend(View view) {
        cpUserInfo = CourierSDK.instance().accountService().cpUserInfo();
        final UserInfoModel userInfoModel = new UserInfoModel(cpUserInfo);

        Chain2 chain = Chain2.startEmpty().beforeStart(new ActionFunction() {
            @Override
            public void call() {
                showLoadingProgress();
            }
        }).mapBackground(new DeviceChangeSendCodeRequest(userInfoModel.loginId, userInfoModel.deviceId).startAction())
                .consume(new EndConsumer<TopDataWrap<DeviceChangeSendCodeResponse>>() {
            @Override
            public void end(TopDataWrap<DeviceChangeSendCodeResponse> data) {
                handleSendSuccess(data);
            }
        });
        chain.setCancelChecker(ApiHandler.defaultCancelable(activity));
        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                handleSendError(e);
            }
        });
        chain.execute();
    }

    @Override
    public void clickSubmit(View view) {
        String code = codeInput.getText().toString();

        // Codes shorter than four characters, including an empty string, are rejected locally
        // without a request. For example, "123" shows the toast, while "1234" is sent.
        if (code.length() < 4) {
            toast(R.string.account_code_incorrect);
            return;
        }

        Chain2 chain = Chain2.startEmpty().beforeStart(new ActionFunction() {
            @Override
            public void call() {
                showLoadingProgress();
            }
        }).mapBackground(new DeviceChangeCheckCodeRequest(securityCode, code, cpUserInfo.getLoginId()).startAction());
        chain.setCancelChecker(ApiHandler.defaultCancelable(activity));
        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                // Submit is re-enabled so the user can retry after a failed check.
                enableSubmit(true);
                dismissLoadingProgress();
                ApiHandler.handleException(e);
            }
        });
        chain.addCompletedListener(new CompletedListener() {
            @Override
            public void onCompleted() {
                handleCheckSuccess();
            }

        });
        chain.execute();

    }

    private void handleSendError(Throwable throwable) {
        dismissLoadingProgress();
        // Without a successful send there is no securityCode, so submit stays disabled.
        enableSubmit(false);
        ApiHandler.handleException(throwable);
    }

    private void handleSendSuccess(TopDataWrap<DeviceChangeSendCodeResponse> result) {
        dismissLoadingProgress();

        // The response can arrive without an exception and still not be OK; that case is treated
        // as a failed send.
        if (result.isDataOk()) {
            mobile = result.data.mobile;
            securityCode = result.data.securityCode;
            codeInput.requestFocus();
            enableSubmit(true);
            toast(R.string.account_code_send_suc);
            // The countdown starts only on success, so after a failure the send button stays
            // enabled for an immediate retry.
            startCounter();

            String hint = String.format(getString(R.string.account_code_sent), mobile);
            // The resource is formatted with the mobile number, and indexOf then finds that number
            // so that only it is colored. For example, an 11-character number at index 8 gets a
            // span from 8 to 19.
            int start = hint.indexOf(mobile);

            SpannableStringBuilder builder = new SpannableStringBuilder(hint);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_color)), start, start + mobile.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            label2.setVisibility(View.VISIBLE);
            label2.setText(builder);
        } else {
            enableSubmit(false);
            toast(R.string.account_code_send_fail);
        }

    }

    /**
     * operationSuccess is set before login, so onDestroy keeps the push user even if the login
     * that follows fails. Logging out first makes the login with cpUserInfo start from a clean
     * session.
     */
    private void handleCheckSuccess() {
        operationSuccess = true;
        CourierSDK.instance().logout();
        CourierSDK.instance().login(this, cpUserInfo, new LoginListener() {
            @Override
            public void onSuccess() {
                dismissLoadingProgress();
                CourierSDK.instance().checkAndNavigateContinue(activity);
                finish();
            }

            @Override
            public void onFailure(LoginError error) {
                // On login failure the activity stays open, so the user can try again.
                toast(error.message);
                dismissLoadingProgress();
            }
        });
    }

    private void checkDeviceByAlipay() {
        // Authorization is handed to the presenter; a returned auth code is handled in
        // onAuthSuccess.
        bindAlipayPresenter.authOnly();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The push user is cleared when the user leaves without verifying the device by either the
        // code or Alipay.
        if (!operationSuccess) {
            ACCSPushManager.clearUserSendToApp();
        }
    }
}
