/*
 * A base hybrid Activity that lazily creates one loading dialog and registers itself with the
 * CourierSDK activity stack, pushed after onCreate and popped after onDestroy. Show and dismiss
 * calls are ignored once the Activity is finishing. Dismissing also drops the dialog, so the next
 * show builds a new one.
 */
package com.milavan.sdk.common.weex.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.milavan.one.hybrid.base.CNBaseHybridActivity;
import com.milavan.sdk.CourierSDK;
import com.milavan.one.hybrid.common.view.LoadingProgressDialog;

public abstract class CourierHybridActivity extends CNBaseHybridActivity {

    public LoadingProgressDialog loadingDialog;


    /**
     * 是否正在显示Loading
     */
    public boolean isLoadingProgressShow() {

        return !isFinishing() && loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * 显示Loading
     */
    public void showLoadingProgress() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressDialog(this);
            // Back press can close the dialog only when CourierSDK reports debug mode.
            loadingDialog.setCancelable(CourierSDK.instance().isDebug());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏Loading
     */
    public void dismissLoadingProgress() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Dropped so the next showLoadingProgress creates a fresh dialog and reads the debug
            // flag again.
            loadingDialog = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CourierSDK.instance().activityPush(this);
    }

    @Override
    public void onDestroy() {
        // The dialog is closed directly, not through dismissLoadingProgress, because that method
        // returns early while the Activity is finishing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        super.onDestroy();
        CourierSDK.instance().activityPop(this);
    }
}
