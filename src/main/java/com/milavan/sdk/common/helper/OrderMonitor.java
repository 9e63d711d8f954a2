package com.milavan.sdk.common.helper;

import android.app.Activity;
import android.os.Bundle;

import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.router.Routers;

/**
 * Holds an order dialog that could not be shown yet; the next screen to come back shows it.
 */
public class OrderMonitor {
    private static final OrderMonitor instance = new OrderMonitor();
    private DialogModel dialog;

    public static OrderMonitor getInstance() {
        return instance;
    }

    public synchronized void holdDialog(DialogModel dialog) {
        this.dialog = dialog;
    }

    public synchronized boolean hasDialog() {
        return dialog != null;
    }

    public synchronized DialogModel getDialog() {
        return dialog;
    }

    /**
     * Shows the dialog over the activity and stops holding it.
     */
    public void showDialogImmediately(Activity activity, DialogModel model) {
        synchronized (this) {
            if (dialog == model) dialog = null;
        }
        if (model != null) Routers.showDialogIfInitialised(activity, model);
    }
}
