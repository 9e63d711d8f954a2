/*
 * Declares the screen, presenter and model of an Alipay bind, unbind or check flow, and the
 * callbacks between them. The presenter starts each step on the model, and the model reports the
 * outcome through the presenter's matching success or failure method. The parameter types fix the
 * order: a sign from loadSign feeds requestAuth, and the AlipayAuthResult of a successful
 * authorisation feeds the bind, unbind or phone check. View and model get the presenter through
 * setPresenter.
 */
package com.milavan.sdk.user.profile.statement;

import android.app.Activity;

import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.login.UserInfoModel;
import com.milavan.sdk.user.entity.AlipayAuthResult;

/**
 * Binding, unbinding and checking through Alipay: the screen, the presenter that runs the steps
 * (sign, authorise, server call) and the model that calls out.
 */
public interface BindAlipayContract {

    interface View {
        void setPresenter(Presenter presenter);

        void setProgressDialogVisibility(boolean visibility);

        void onRequestError(String error);

        /**
         * requestAuth on the model needs an Activity, and this is how the presenter gets one from
         * the screen.
         */
        Activity provideActivity();

        void onBoundSuccess(String alipayAccount);

        /** true when the screen handled the error itself */
        boolean onBoundFailed(HighLightError error);

        void onAuthSuccess(AlipayAuthResult authResult);

        void onAlipayNoBound();
    }

    interface Presenter {
        void start();

        void bindAlipay();

        void authOnly();

        void unbindAlipay();

        void changeMobile();

        void onSignSuccess(String sign);

        void onSignFailed(String msg);

        void onAuthSuccess(AlipayAuthResult authResult);

        void onAuthFailed(String msg);

        void onBoundSuccess(UserInfoModel userInfo);

        void onBoundFailed(HighLightError error);

        void onUnboundSuccess();

        void onUnboundFailed(String msg);

        void onPhoneCheckSuccess(String code);

        void onPhoneCheckFailed(String msg);
    }

    interface Model {
        void setPresenter(Presenter presenter);

        void loadSign();

        /**
         * Takes the sign that loadSign delivers through Presenter.onSignSuccess.
         */
        void requestAuth(Activity activity, String sign);

        /**
         * Needs the result of a completed authorisation, so it follows onAuthSuccess.
         */
        void requestBind(AlipayAuthResult alipayAuthResult);

        void requestUnbind(AlipayAuthResult alipayAuthResult);

        void checkChangePhone(AlipayAuthResult alipayAuthResult);
    }
}
