/*
 * Coordinates the view and the model for the bind, unbind, phone-change and authorize-only flows.
 * Each entry method records the flow, shows the progress dialog and asks the model for a sign.
 * onSignSuccess starts authorization, and onAuthSuccess uses the recorded flow to choose the next
 * request. The static helpers show dialogs for errors and open Alipay's certification page.
 */
package com.milavan.login.alipay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.milavan.login.R;
import com.milavan.login.api.AlipayAuthResult;
import com.milavan.login.api.HighLightError;
import com.milavan.login.api.UserInfoDO;
import com.milavan.ui.CustomDialog;

public class BindAlipayPresenter implements BindAlipayContract.Presenter {

    public static final int FLOW_BIND = 1;
    public static final int FLOW_UNBIND = 2;
    public static final int FLOW_CHANGE_PHONE = 3;
    public static final int FLOW_AUTH_ONLY=4;
    public BindAlipayContract.View view;
    public String session=null;
    public BindAlipayContract.Model model;
    /**
     * Set by the last entry method called; onAuthSuccess reads it, so starting a new flow before
     * the last one ends redirects that one's result.
     */
    public int flow = FLOW_BIND;

    public BindAlipayPresenter(BindAlipayContract.View view,String session) {
        this.view = view;
        model = new BindAlipayModel();
        this.session=session;
        // Links both sides at once, so the caller only has to construct the presenter.
        view.setPresenter(this);
        model.setPresenter(this);
    }

    public static void alipayCertified(Activity context) {
        try {
            Intent intent = new Intent();
            // Starts Alipay through its alipays: URI; if no app handles it, startActivity throws
            // and the catch shows a prompt to download Alipay.
            intent.setData(Uri
                    .parse("alipays://platformapi/startapp?appId=20000067&url=https%3a%2f%2fcustweb.alipay.com%2fcertify%2fpersonal%2fbgx_ty"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e1) {
            e1.printStackTrace();

            new CustomDialog.Builder(context)
                    .setMessage(R.string.account_download_alipay)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(R.string.cn_confirm,null)
                    .create().show();
        }
    }

    public static void handleHighLightError(final Activity context, HighLightError e) {
        new CustomDialog.Builder(context)
                .setMessage(e.getHighLightHTMLText())
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.cn_confirm,null)
                .create().show();
    }
    /**
     * Like handleHighLightError, but adds a button that opens Alipay certification and a cancel
     * button.
     */
    public static void handleUnCertified(final Activity context, HighLightError e) {
        new CustomDialog.Builder(context)
                .setMessage(e.getHighLightHTMLText())
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.account_go_to_alipay_certified,new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alipayCertified(context);

                    }
                })
                .setNegativeButton(R.string.cn_cancel,null)
                .create().show();
    }

    @Override
    public void authOnly() {
        flow=FLOW_AUTH_ONLY;
        view.setProgressDialogVisibility(true);
        model.loadSign();
    }

    @Override
    public void bindAlipay() {
        flow = FLOW_BIND;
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
    public String getSession() {
        return session;
    }

    @Override
    public void onAuthCancel(String info) {
        // Each failure path sends its own number: 1 auth failed, 2 sign failed, 3 unbind failed, 5
        // auth cancelled.
        view.onRequestError(5,info);
        view.setProgressDialogVisibility(false);
    }

    @Override
    public void onAuthFailed(String info) {
        view.onRequestError(1,info);
        view.setProgressDialogVisibility(false);
    }

    @Override
    public void onAuthSuccess(AlipayAuthResult resp) {
        // Bind and unbind keep the progress dialog up until their server call returns; the
        // phone-change and authorize-only flows stop here and only hide it.
        if(flow==FLOW_BIND){
            //绑定支付宝，直接调用绑定接口
            model.requestBind(resp);
        }else if (flow==FLOW_UNBIND){
            //解绑支付宝
            model.requestUnbind(resp);
        }else {
            view.setProgressDialogVisibility(false);
        }
        //将授权结果交给前台
        view.onAuthSuccess(resp);
    }

    @Override
    public void onBoundFailed(HighLightError error) {
        view.setProgressDialogVisibility(false);

        if(view.onBoundFailed(error)){//先让前台再处理错误信息，若前台处理掉，则不再进行默认错误信息提示
            return;
        }
        // Runs only when the view did not handle the error.
        if(error.isUnCertified()){
            handleUnCertified(view.provideActivity(),error);
        } else {
            handleHighLightError(view.provideActivity(),error);
        }
    }

    @Override
    public void onBoundSuccess(UserInfoDO userInfoDO) {
        view.onBoundSuccess(userInfoDO);
        view.setProgressDialogVisibility(false);
    }

    @Override
    public void onSignFailed(String msg) {
        view.setProgressDialogVisibility(false);
        view.onRequestError(2,msg);
    }

    @Override
    public void onSignSuccess(String xmlStr) {

        // The model needs the view's activity to start the Alipay authorization screen.
        model.requestAuth(view.provideActivity(), xmlStr);
    }

    @Override
    public void onUnboundFailed(String info) {

        view.onRequestError(3,info);
        view.setProgressDialogVisibility(false);
    }

    @Override
    public void onUnboundSuccess() {
        view.onAlipayNoBound();
        view.setProgressDialogVisibility(false);
    }

    @Override
    public void unbindAlipay() {
        flow = FLOW_UNBIND;
        view.setProgressDialogVisibility(true);
        model.loadSign();
    }
}
