/*
 * Shows and hides one loading dialog for Weex and H5 pages. The mLoadingDialog field holds the
 * dialog this module currently owns; show dismisses a visible one first, and both dismiss and the
 * dialog's own dismiss listener reset the field to null.
 */
package com.milavan.one.hybrid.common.module;

import android.content.DialogInterface;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.view.LoadingProgressDialog;
import com.taobao.weex.annotation.JSMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载框显示
 */
@CNCHybridModule
public class CNCLoadingView extends BaseCNCHybridModule {
    public static final String TAG = "CNCLoadingView";

    public static final String ACTION_SHOW = "show";
    public static final String ACTION_DISMISS = "dismiss";


    /**
     * Null when no dialog is held; set in show, cleared by dismiss or by the dismiss listener.
     */
    public LoadingProgressDialog mLoadingDialog;//加载框显示

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_SHOW);
        actions.add(ACTION_DISMISS);
        return actions;
    }

    /**
     * 显示加载框
     *
     * @param text 显示提示文本
     */
    @JSMethod
    public void show(String text) {
        try {
            // A visible old dialog is closed and dropped, so a new one is built with the new text.
            // An old dialog that exists but is not showing is kept and reused with its original
            // text.
            dismiss();
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingProgressDialog(getActivity(), text);
                mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The identity check keeps a late dismiss of an older dialog from clearing
                        // a field that now points at a newer one.
                        if (mLoadingDialog == dialog) {
                            mLoadingDialog = null;
                        }
                    }
                });
                mLoadingDialog.setCanceledOnTouchOutside(false);
                // The back key may cancel the dialog, but a touch outside it may not.
                mLoadingDialog.setCancelable(true);
            }
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        } catch (Exception e) {
            handleCommonException(e);
        }
    }

    /**
     * 隐藏加载框
     */
    @JSMethod
    public void dismiss() {
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            handleCommonException(e);
        }
    }

    @Override
    public boolean onH5Event(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        String action = getH5Method(h5Event);
        switch (action) {
            case ACTION_SHOW:
                // H5 pages pass no text, so the dialog is built with null text.
                show(null);
                break;
            case ACTION_DISMISS:
                dismiss();
                break;
        }
        return true;
    }
}
