/*
 * Screen that verifies the current phone number before it is changed. On start it sends a code to
 * the bound number at once, keeps the returned masked mobile and securityCode, and shows a message
 * with the number highlighted. After the typed code is checked, it closes and opens the
 * mobile_bind screen in change mode, passing the securityCode as auth_result_code, which
 * MobileBindActivity reads as securityKey.
 */
package com.milavan.sdk.user.account.ui;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.mobilebind.CheckUnbindingMobileCodeRequest;
import com.milavan.sdk.user.api.mobilebind.SendUnbindingMobileCodeRequest;
import com.milavan.sdk.user.api.mobilebind.SendUnbindingMobileCodeResponse;

import flow.core.Chain2;
import flow.core.CompletedListener;
import flow.core.ErrorListener;
import flow.func.ActionFunction;
import flow.func.EndConsumer;

/**
 * 更换手机号-验证码输入
 *
 */

public class MobileUnBindActivity extends AbstractCheckCodeActivity {

    public String mobile;
    public String securityCode;

    @Override
    public void initViews() {
        hideLabel1();
        // No number is typed here; the code goes to the number the server already has for the
        // account.
        hidePhoneLayout();
        enableSubmit(false);

        showLabel3();
        // Sends the code as soon as the views are set up, so the user never has to press send for
        // the first code.
        clickSend(sendButton);
    }


    @Override
    public void clickSend(View view) {
        Chain2 chain = Chain2.startEmpty()
                .doAction(new ActionFunction() {
                    @Override
                    public void call() {
                        showLoadingProgress();
                    }
                })
                .mapBackground(new SendUnbindingMobileCodeRequest(true).startAction())
                .consume(new EndConsumer<TopDataWrap<SendUnbindingMobileCodeResponse>>() {
                    @Override
                    public void end(TopDataWrap<SendUnbindingMobileCodeResponse> t) {
                        handleSendSuccess(t);
                    }
                });
        chain.setCancelChecker(ApiHandler.defaultCancelable(activity));
        chain.setErrorListener(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                handleSendError(e);
            }
        });
        chain.execute();

    }

    private void handleSendError(Throwable t) {
        dismissLoadingProgress();
        // Unlike the bind screen, any send failure disables submit, because without a securityCode
        // there is nothing to check against.
        enableSubmit(false);
        ApiHandler.handleException(t);
    }

    private void handleSendSuccess(TopDataWrap<SendUnbindingMobileCodeResponse> result) {
        dismissLoadingProgress();
        if (result.isDataOk()) {
            mobile = result.data.mobile;
            // Needed for both the check request and the auth_result_code handed on to the bind
            // screen.
            securityCode = result.data.securityCode;

            codeInput.requestFocus();
            enableSubmit(true);
            toast(R.string.account_code_send_suc);
            startCounter();

            String tmp = String.format(getString(R.string.account_code_sent_to_old), mobile);
            // indexOf finds the first place the mobile appears in the formatted text, so the
            // colour span covers just those characters; if the text were "Code sent to
            // 138****0000", the span would start at 13 and end 11 characters later.
            int index = tmp.indexOf(mobile);
            SpannableStringBuilder spn = new SpannableStringBuilder(tmp);
            spn.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_color)),
                    index, index + mobile.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            label2.setText(spn);

        } else {
            enableSubmit(false);
            toast(R.string.account_code_send_fail);
            return;
        }

    }


    @Override
    public void clickSubmit(View view) {
        String code = codeInput.getText().toString();

        // Codes shorter than 4 characters are rejected before any request; for example "123" shows
        // the error toast.
        if (code.length() < 4) {
            toast(R.string.account_code_incorrect);
            return;
        }

        Chain2 chain = Chain2.startEmpty().doAction(new ActionFunction() {
            @Override
            public void call() {
                showLoadingProgress();
            }
        }).mapBackground(new CheckUnbindingMobileCodeRequest(securityCode, code).startAction());
        chain.setCancelChecker(ApiHandler.defaultCancelable(activity));
        chain.setErrorListener(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                // Submit is enabled again so the user can correct the code and retry.
                enableSubmit(true);
                dismissLoadingProgress();
                ApiHandler.handleException(e);
            }
        });
        // The completion branch reads nothing from the check response; reaching it starts the
        // switch to the bind screen.
        chain.branch(new CompletedListener() {
            @Override
            public void onCompleted() {

                dismissLoadingProgress();
                finish();
                //并进入更换绑定手机界面
                Phoenix.navigation(activity, "mobile_bind").appendQueryParameter("mobile_change", "YES")
                        .thenExtra()
                        .putBoolean("mobile_change", true)
                        .putString("auth_result_code", securityCode)
                        .start();
            }
        });
        chain.execute();


    }
}
