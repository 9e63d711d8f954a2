/*
 * Lets the user bind an Alipay account or, when an account is bound but no identity card is
 * stored, go through Alipay certification. refreshStatus reads the saved user info and chooses the
 * mode through isJustUncertiried. The main button then either asks the presenter to bind or starts
 * certification and shows the "already certified" button. That button asks the server to confirm
 * certification, stores the returned identity card, and moves on. Presenter callbacks can switch
 * the page into certification mode or navigate away; navigateToNext chooses the destination and
 * finishes the activity.
 */
package com.milavan.sdk.user.account.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.common.util.StringUtil;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.alipay.CheckAlipayCertifiedRequest;
import com.milavan.sdk.user.api.login.UserInfoModel;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.profile.statement.BindAlipayContract;
import com.milavan.sdk.user.profile.statement.BindAlipayPresenter;
import com.milavan.sdk.user.push.ACCSPushManager;

import flow.core.Chain2;
import flow.func.EndConsumer;

public class AlipayBindActivity extends ToolbarActivity implements View.OnClickListener, BindAlipayContract.View {
    public TextView label1;

    /**
     * alipayID and identityCard are snapshots that refreshStatus takes from the stored user info;
     * onClick relies on alipayID.
     */
    public String alipayID;
    public String identityCard;

    /**
     * This is set only after the server confirms certification, and onDestroy reads it to decide
     * whether to clear the push user.
     */
    public boolean operationSuccess;

    public Button bindAlipayButton;
    public Button alreadyCertified;
    public BindAlipayContract.Presenter bindAlipayPresenter;
    // is current page just for "Certified alipay"
    public boolean isJustUncertiried = false;
    /**
     * This is the navigate_page query parameter from the launch URI, or null if the parameter is
     * absent. The activity must be started with an Intent that carries a data URI.
     */
    public String navigate_page;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_bind_alipay_forsdk;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        label1 = findViewById(R.id.label1);
        bindAlipayButton = findViewById(R.id.bindAlipayButton);
        alreadyCertified = findViewById(R.id.alreadyCertified);
        bindAlipayButton.setOnClickListener(this);
        alreadyCertified.setOnClickListener(this);

        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);
        setPresenter(new BindAlipayPresenter(this));
        refreshStatus();

        navigate_page = getIntent().getData().getQueryParameter("navigate_page");
    }

    /**
     * There are three cases. With no Alipay id the page is in bind mode. With an id but no
     * identity card it is in certify mode. With both, it only shows a toast, and the button keeps
     * its layout text.
     */
    private void refreshStatus() {
        alipayID = CourierSDK.instance().accountService().userInfo().getAlipayId();
        identityCard = CourierSDK.instance().accountService().userInfo().getIdentityCard();
        if (StringUtil.isEmpty(alipayID)) {
            bindAlipayButton.setText(R.string.account_alipay_bind);
            label1.setText(R.string.account_bind_alipay_tips);
            isJustUncertiried = false;
        } else if (StringUtil.isEmpty(identityCard)) {
            bindAlipayButton.setText(R.string.account_alipay_certified);
            label1.setText(R.string.account_certify_alipay_tips);
            isJustUncertiried = true;
        } else {
            toast("支付宝已绑定且认证");
        }

    }

    @Override
    public void onClick(View view) {
        if (view == bindAlipayButton) {
            //本页面只有绑定、跳转支付宝认证两种情况
            if (isJustUncertiried) {
                // This starts certification through the presenter's static method. It then
                // restyles the main button as a bordered secondary button and reveals
                // alreadyCertified so the user can confirm when they return.
                BindAlipayPresenter.alipayCertified(activity);
                bindAlipayButton.setBackgroundResource(R.drawable.sel_btn_blue_border);
                bindAlipayButton.setTextColor(getResources().getColor(R.color.primary_color));
                alreadyCertified.setVisibility(View.VISIBLE);
            } else {
                // An already bound id with certification not pending gets no response here.
                if (StringUtil.isEmpty(alipayID)) {
                    bindAlipayPresenter.bindAlipay();
                } //已经绑定的不响应，不归此ACtivity管理
            }

        } else if (view == alreadyCertified) {
            // Asks the server in the background whether certification has completed. On success it
            // marks the operation successful, saves the returned identity card into the stored
            // user, and navigates. Failures go to the default ApiHandler listener, which is
            // attached before execute.
            Chain2 chain = Chain2.startEmpty()
                    .mapBackground(new CheckAlipayCertifiedRequest().startAction())
                    .consume(new EndConsumer<TopDataWrap<UserInfoModel>>() {
                        @Override
                        public void end(final TopDataWrap<UserInfoModel> data) {
                            operationSuccess = true;
                            User userInfo = CourierSDK.instance().accountService().userInfo();
                            userInfo.setIdentityCard(data.data.identityCard);
                            CourierSDK.instance().accountService().saveUserInfo(userInfo);
                            navigateToNext();
                        }
                    });
            chain.filter(ApiHandler.defaultErrorListener());
            chain.execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The push user is cleared only when the user leaves certification mode unconfirmed; a
        // plain bind page leaves it alone.
        if (isJustUncertiried && !operationSuccess) {
            ACCSPushManager.clearUserSendToApp();
        }
    }

    /**
     * If the launch URI named a page, the activity goes there; otherwise the SDK decides how to
     * continue. In both cases this page finishes.
     */
    private void navigateToNext() {
        if (navigate_page != null) {
            CourierSDK.instance().navigateToPage(activity, navigate_page);
        } else {
            CourierSDK.instance().checkAndNavigateContinue(activity);
        }
        finish();
    }

    @Override
    public void setPresenter(BindAlipayContract.Presenter presenter) {
        bindAlipayPresenter = presenter;
    }

    @Override
    public void setProgressDialogVisibility(boolean visibility) {
        if (visibility) {
            showLoadingProgress();
        } else {
            dismissLoadingProgress();
        }
    }

    @Override
    public Activity provideActivity() {
        return this;
    }

    /**
     * Returns true only for the un-certified error, after switching the page into certification
     * mode; any other error returns false.
     */
    @Override
    public boolean onBoundFailed(HighLightError error) {
        //用户未认证状态时才需要处理此条逻辑，其余情况不归此Activity管
        if (error.isUnCertified()) {
            bindAlipayButton.setText(R.string.account_alipay_certified);
            label1.setText(R.string.account_certify_alipay_tips);
            isJustUncertiried = true;
            return true;
        }
        return false;
    }

    @Override
    public void onBoundSuccess(String page) {
        // The presenter can report success after the activity has stopped running; in that case
        // the toast and the navigation are skipped.
        if (!isActivityRunning()){
            return;
        }
        toast(R.string.bind_alipay_success);
        navigateToNext();
    }

    @Override
    public void onRequestError(String error) {
        // A null error message shows nothing.
        if (error != null) {
            Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAuthSuccess(AlipayAuthResult authInfo) {
    }

    @Override
    public void onAlipayNoBound() {
    }


}
