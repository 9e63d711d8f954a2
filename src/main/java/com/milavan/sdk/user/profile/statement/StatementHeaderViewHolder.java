/*
 * Header row of the statement list: it shows the account amounts and one action button that works
 * as bind or withdraw, and it serves as the View side of BindAlipayContract. setPresenter finishes
 * the setup: it stores the presenter, finds the views, calls presenter.start() and applies the
 * bound state from the SDK user info, so it has to run before setAccount or any button click.
 * setAccount fills in the amounts and works out the button state again; alipayBound reads the
 * account field, so before any account arrives it shows an empty tip and a disabled withdraw
 * button. Presenter callbacks switch the button between the two modes, and
 * setProgressDialogVisibility needs the activity set through setActivity.
 */
package com.milavan.sdk.user.profile.statement;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.phoenix.Navigation;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.entity.Account;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.sdk.user.face.FaceAuthHelper;

public class StatementHeaderViewHolder extends BaseViewHolder implements BindAlipayContract.View {

    /**
     * These views stay null until setPresenter runs setupViews.
     */
    public TextView moneyView;
    public TextView deliveryFee;
    public TextView todayIncome;
    public TextView tip;
    public Button actionButton;
    public TextView totalGgCoin;
    public TextView depositGgCoin;
    public TextView freezeGgCoin;
    public TextView freezeIncome;
    public TextView serviceFee;

    public StatementHeaderViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
    }

    public BindAlipayContract.Presenter presenter;
    public Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setPresenter(BindAlipayContract.Presenter presenter) {
        this.presenter = presenter;
        // setupViews reaches presenter.start() through initAction, so the presenter has to be
        // stored first.
        setupViews();
    }

    @Override
    public void onAuthSuccess(AlipayAuthResult result) {

    }

    @Override
    public void onRequestError(String s) {
        // A null message shows no toast.
        if (s != null) {
            Toast.makeText(getContext(), s, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onBoundFailed(HighLightError error) {
        // A failed bind puts the button back into bind mode.
        onAlipayNoBound();
        return false;
    }

    @Override
    public void onBoundSuccess(String s) {
        alipayBound();
        // The button switches to withdraw mode right away; FaceAuthHelper decides whether it then
        // asks for a face check.
        new FaceAuthHelper(getContext(), null).requestAuthWhenAlipayChangedIfEnable();
    }

    @Override
    public Activity provideActivity() {
        return activity;
    }

    @Override
    public void onAlipayNoBound() {
        alipayNoBound();
    }

    @Override
    public void setProgressDialogVisibility(boolean show) {
        // The activity has to be a ToolbarActivity: any other Activity type throws
        // ClassCastException, and a null activity throws NullPointerException.
        if (show) {
            ((ToolbarActivity) activity).showProgressDialog("请稍候...");
        } else {
            ((ToolbarActivity) activity).dismissProgressDialog();
        }
    }

    /**
     * A holder made this way gets no views until setPresenter is called.
     */
    public StatementHeaderViewHolder(View view) {
        super(view);
    }

    private void setupViews() {

        moneyView = (TextView) findViewById(R.id.money);
        todayIncome = (TextView) findViewById(R.id.today_income);
        deliveryFee = (TextView) findViewById(R.id.delivery_fee);
        totalGgCoin = (TextView) findViewById(R.id.total_gg_coin);
        tip = (TextView) findViewById(R.id.tip);
        depositGgCoin = (TextView) findViewById(R.id.deposit_gg_coin);
        freezeGgCoin = (TextView) findViewById(R.id.freeze_gg_coin);
        freezeIncome = (TextView) findViewById(R.id.freeze_income);
        serviceFee = (TextView) findViewById(R.id.service_fee);
        // initAction leads to alipayBound or alipayNoBound, which both write to tip, so tip has to
        // be found before this call.
        initAction();
        findViewById(R.id.frozen_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Wallet", "rewardHelp");
                WVNavhelper.gotoWVWebView(getContext(), "http://h5.courier.example/static-freeze.html", "待结算收益");
            }
        });
        findViewById(R.id.month_fee_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WVNavhelper.gotoWVWebView(getContext(), "http://h5.courier.example/act/send-fee.html", "寄件费冻结说明");
            }
        });
    }

    private void initAction() {
        actionButton = (Button) findViewById(R.id.action);
        // presenter.start() runs before the first bound-state check, and a presenter callback can
        // switch the button again later.
        presenter.start();
        refreshAlipayStatus();
    }

    /**
     * 根据支付宝绑定状态刷新UI
     */
    private void refreshAlipayStatus() {
        // The bound flag comes from the SDK's cached user info, not from the Account, so it holds
        // even before any response arrives.
        if (CourierSDK.instance().accountService().userInfo().isAlipayBound()) {
            alipayBound();
        } else {
            alipayNoBound();
        }
    }

    public Account account;


    public void setAccount(Account account) {
        // A null account is ignored, and the earlier account and texts stay in place.
        if (account == null) {
            return;
        }
        this.account = account;
        // The account is stored first so that alipayBound, if chosen, reads the new withdraw flag
        // and date tip.
        refreshAlipayStatus();
        moneyView.setText(account.getTotalDeposit());
        float deliveryFeeValue = account.getDeliveryFee();
        // The fee is formatted to two decimals with the default locale: 12.5 shows as "12.50", and
        // some locales use a comma instead.
        deliveryFee.setText(String.format("%.2f", deliveryFeeValue));
        todayIncome.setText(account.getDayIncome());
        totalGgCoin.setText(String.format("%.2f", account.getTotalGgCoin()));
        serviceFee.setText(String.format("%.2f", account.getServiceFee()));

        // A zero or negative amount hides the row instead of showing zero; a positive amount is
        // put into the resource format string.
        if (this.account.getDepositGgCoin() > 0) {
            depositGgCoin.setVisibility(View.VISIBLE);
            depositGgCoin.setText(String.format(getContext().getString(R.string.cn_deposit_gg_coin), this.account.getDepositGgCoin()));
        } else {
            depositGgCoin.setVisibility(View.GONE);
        }

        if (this.account.getFreezeGgCoin() > 0) {
            freezeGgCoin.setVisibility(View.VISIBLE);
            // Frozen coins and frozen income share the same format resource and differ only in the
            // value.
            freezeGgCoin.setText(String.format(getContext().getString(R.string.cn_freeze_money), this.account.getFreezeGgCoin()));
        } else {
            freezeGgCoin.setVisibility(View.GONE);
        }
        if (this.account.getFreezeIncome() > 0) {
            freezeIncome.setVisibility(View.VISIBLE);
            freezeIncome.setText(String.format(getContext().getString(R.string.cn_freeze_money), this.account.getFreezeIncome()));
        } else {
            freezeIncome.setVisibility(View.GONE);
        }
    }

    /**
     * 支付宝未绑定
     */
    public void alipayNoBound() {
        // Bind mode always enables the button; each call replaces the click listener, which logs a
        // hit and asks the presenter to start the bind.
        tip.setText(R.string.tip_bind_alipay);
        actionButton.setText(R.string.bind_self_alipay);
        setActionEnable(true);
        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Wallet", "bindAlipay");
                presenter.bindAlipay();
            }
        });
    }

    /**
     * 支付宝已绑定
     */
    public void alipayBound() {
        boolean isAccountNotNull = (account != null);
        // With no account yet, withdraw is disabled and the tip is empty.
        boolean canWithdraw = isAccountNotNull && account.isCanWithdraw();
        String withdrawDateTip = isAccountNotNull ? account.getWithdrawDateTip() : "";
        tip.setText(withdrawDateTip);
        actionButton.setText(R.string.withdraw);
        setActionEnable(canWithdraw);
        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Wallet", "withdraw");
                Navigation navigation = Phoenix.navigation(getContext(), "draw_money");
                // With an account, the withdraw route gets the total deposit and the daily limit
                // tip twice, as query parameters and as string extras; without one it opens with
                // no data.
                if (account != null) {
                    navigation.appendQueryParameter("total_deposit", account.getTotalDeposit())
                            .appendQueryParameter("daily_withdraw_limit", account.getDailyWithdrawLimitTip())
                            .thenExtra()
                            .putString("total_deposit", account.getTotalDeposit())
                            .putString("daily_withdraw_limit", account.getDailyWithdrawLimitTip())
                            .start();
                } else {
                    navigation.start();
                }
            }
        });
    }

    @TargetApi(11)
    public void setActionEnable(boolean enabled) {
        actionButton.setEnabled(enabled);
        if (Build.VERSION.SDK_INT >= 11) {
            if (enabled) {
                actionButton.setAlpha(1F);
            } else {
                actionButton.setAlpha(0.5F);
            }
        } else {
            if (enabled) {
                actionButton.setTextColor(Color.WHITE);
            } else {
                actionButton.setTextColor(Color.LTGRAY);
            }
        }
    }
}
