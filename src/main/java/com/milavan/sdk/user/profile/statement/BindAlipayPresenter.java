/*
 * Drives the Alipay bind, unbind, auth-only and phone-change flows between a view and a
 * BindAlipayModel. Each public entry point stores its flow in flow, shows progress and asks the
 * model for a sign. The model's callbacks then arrive as onSignSuccess, then onAuthSuccess, then a
 * bind, unbind or phone-check result, and flow decides which request follows a successful auth.
 * Bind and unbind successes update the cached user in the account service and save it. The error
 * dialogs are built here with CustomDialog, including a two-step confirmation before forcing a
 * bind to an Alipay account that is already bound.
 */
package com.milavan.sdk.user.profile.statement;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.ui.CustomDialog;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.alipay.BindAlipayForceRequest;
import com.milavan.sdk.user.api.alipay.BindAlipayForceResponse;
import com.milavan.sdk.user.api.login.UserInfoModel;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.sdk.user.entity.User;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.EndConsumer;

public class BindAlipayPresenter implements BindAlipayContract.Presenter {

    /**
     * Values for flow, each naming the request that follows a successful auth.
     */
    public static final int FLOW_BIND = 1;
    public static final int FLOW_UNBIND = 2;
    public static final int FLOW_CHANGE_PHONE = 3;
    public static final int FLOW_AUTH_ONLY = 4;

    public BindAlipayContract.View view;
    public BindAlipayContract.Model model;

    /**
     * Kept from the last successful auth so that the force-bind dialogs can reuse its auth code.
     */
    public AlipayAuthResult alipayAuthResult;
    /**
     * Each entry point overwrites this before loadSign, so when auth returns it holds the flow
     * started last.
     */
    public int flow = FLOW_BIND;

    /**
     * Creates its own model and registers itself with both the view and the model, so callbacks
     * can reach it.
     */
    public BindAlipayPresenter(BindAlipayContract.View view) {
        this.view = view;
        model = new BindAlipayModel();
        view.setPresenter(this);
        model.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void bindAlipay() {
        // The four entry points differ only in the value they store in flow.
        flow = FLOW_BIND;
        view.setProgressDialogVisibility(true);
        model.loadSign();
    }

    @Override
    public void authOnly() {
        flow = FLOW_AUTH_ONLY;
        view.setProgressDialogVisibility(true);
        model.loadSign();
    }

    @Override
    public void unbindAlipay() {
        flow = FLOW_UNBIND;
        view.setProgressDialogVisibility(true);
        model.loadSign();
    }

    @Override
    public void changeMobile() {
        flow = FLOW_CHANGE_PHONE;
        view.setProgressDialogVisibility(true);
        model.loadSign();
    }

    @Override
    public void onSignSuccess(String sign) {
        // The view provides the activity that AuthTask needs; progress stays visible while auth
        // runs.
        model.requestAuth(view.provideActivity(), sign);
    }

    @Override
    public void onSignFailed(String msg) {
        view.setProgressDialogVisibility(false);
        view.onRequestError(msg);
    }

    @Override
    public void onAuthSuccess(AlipayAuthResult authResult) {
        alipayAuthResult = authResult;

        // For FLOW_AUTH_ONLY, or any other value, progress is hidden right away. The other three
        // flows keep it visible until their request reports back.
        if (flow == FLOW_BIND) {
            model.requestBind(authResult);
        } else if (flow == FLOW_UNBIND){
            model.requestUnbind(authResult);
        } else if (flow == FLOW_CHANGE_PHONE) {
            model.checkChangePhone(authResult);
        } else {
            view.setProgressDialogVisibility(false);
        }

        // Called in every flow, after any follow-up request has been started.
        view.onAuthSuccess(authResult);
    }

    @Override
    public void onAuthFailed(String msg) {
        view.onRequestError(msg);
        view.setProgressDialogVisibility(false);
    }

    @Override
    public void onBoundSuccess(UserInfoModel userInfo) {
        // Copies four fields into the cached user and saves it, so the account service reflects
        // the new binding.
        User u = CourierSDK.instance().accountService().userInfo();
        u.setAlipayId(userInfo.alipayId);
        u.setAlipayAccount(userInfo.alipayAccount);
        u.setIdentityCard(userInfo.identityCard);
        u.setName(userInfo.name);
        CourierSDK.instance().accountService().saveUserInfo(u);

        view.onBoundSuccess(userInfo.alipayAccount);
        view.setProgressDialogVisibility(false);
    }

    @Override
    public void onBoundFailed(HighLightError error) {
        view.setProgressDialogVisibility(false);
        // The view can take over an error by returning true. Otherwise the presenter shows an
        // uncertified prompt, an already-bound prompt or a plain message dialog.
        if (!view.onBoundFailed(error)) {
            if (error.isUnCertified()) {
                handleUnCertified(view.provideActivity(), error);
            } else if (error.isAlipayHasBound()) {
                new CustomDialog.Builder(view.provideActivity())
                        .setMessage(error.getHighLightHTMLText())
                        .setCanceledOnTouchOutside(false)
                        .setNegativeButton(R.string.bind_alipay_force_change_another, null)
                        .setPositiveButton(R.string.bind_alipay_force_continue, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens a second confirmation before the force bind, using the
                                // auth result stored at the last auth.
                                alertBindForce(alipayAuthResult);
                            }
                        }).create().show();
            } else {
                handleHighLightError(view.provideActivity(), error);
            }
        }
    }

    @Override
    public void onUnboundSuccess() {
        User userInfo = CourierSDK.instance().accountService().userInfo();
        // Unbinding also resets the face auth status and clears the Alipay fields before the user
        // is saved.
        userInfo.resetFaceAuthStatus();
        userInfo.clearAliayInfo();
        CourierSDK.instance().accountService().saveUserInfo(userInfo);
        view.onAlipayNoBound();
        view.setProgressDialogVisibility(false);
    }

    @Override
    public void onUnboundFailed(String msg) {
        view.onRequestError(msg);
        view.setProgressDialogVisibility(false);
    }

    @Override
    public void onPhoneCheckSuccess(String code) {
        view.setProgressDialogVisibility(false);
        // The change flag and the auth code go both into the route query and into the extras.
        Phoenix.navigation(view.provideActivity(), "mobile_bind")
                .appendQueryParameter("mobile_change", "YES")
                .appendQueryParameter("auth_result_code", code)
                .thenExtra()
                .putBoolean("mobile_change", true)
                .putString("auth_result_code", code)
                .start();
    }

    @Override
    public void onPhoneCheckFailed(String msg) {
        view.setProgressDialogVisibility(false);
        view.onRequestError(msg);
    }

    /**
     * Works like requestBind, but the results come back into this presenter's own onBoundSuccess
     * and onBoundFailed, so a failed force bind can show the same dialogs again. A null auth
     * result does nothing, and no progress is shown.
     */
    private void bindAlipayForce(AlipayAuthResult alipayAuthResult) {
        if (alipayAuthResult != null) {
            view.setProgressDialogVisibility(true);

            Chain2 chain = Chain2.startEmpty()
                    .mapBackground(new BindAlipayForceRequest(alipayAuthResult.getAuthCode()).startAction())
                    .consumeUi(new EndConsumer<TopDataWrap<BindAlipayForceResponse>>() {
                        @Override
                        public void end(TopDataWrap<BindAlipayForceResponse> bindAlipayForceResponseTopDataWrap) {
                            if (bindAlipayForceResponseTopDataWrap.data.biz_success) {
                                onBoundSuccess(bindAlipayForceResponseTopDataWrap.data.biz_data);
                            } else {
                                onBoundFailed(bindAlipayForceResponseTopDataWrap.data.courier_error_dto);
                            }
                        }
                    });
            chain.filter(new ErrorListener() {
                        @Override
                        public void onError(Throwable error) {

                            String errorMsg = ApiHandler.createExceptionHandler(false).handleException(error).getErrorMsg();

                            onBoundFailed(new HighLightError(errorMsg));
                        }
                    });
            chain.execute();
        }
    }

    /**
     * Final confirmation; only the positive button goes on to the force bind.
     */
    private void alertBindForce(final AlipayAuthResult alipayAuthResult) {
        new CustomDialog.Builder(view.provideActivity())
                .setMessage(R.string.bind_alipay_force_message)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(R.string.cn_cancel, null)
                .setPositiveButton(R.string.bind_alipay_force_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bindAlipayForce(alipayAuthResult);
                    }
                }).create().show();
    }

    /**
     * Static, so it needs only an activity and an error, not a presenter.
     */
    public static void handleHighLightError(Activity activity, HighLightError error) {
        new CustomDialog.Builder(activity)
                .setMessage(error.getHighLightHTMLText())
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.cn_confirm, null)
                .create().show();
    }

    /**
     * The positive button opens Alipay's certification page; cancel just closes the dialog.
     */
    public static void handleUnCertified(final Activity activity, final HighLightError error) {
        new CustomDialog.Builder(activity)
                .setMessage(error.getHighLightHTMLText())
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.account_go_to_alipay_certified, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alipayCertified(activity);
                    }
                })
                .setNegativeButton(R.string.cn_cancel, null)
                .create().show();
    }

    /**
     * Opens Alipay through a deep link in a new task. If no app can handle the link, startActivity
     * throws, and a dialog asks the user to download Alipay.
     */
    public static void alipayCertified(Activity activity) {

        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=https%3a%2f%2fcustweb.alipay.com%2fcertify%2fpersonal%2fbgx_ty"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            new CustomDialog.Builder(activity)
                    .setMessage(R.string.account_download_alipay)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(R.string.cn_confirm, null)
                    .create().show();
        }
    }
}
