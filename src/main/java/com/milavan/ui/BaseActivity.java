package com.milavan.ui;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Base screen of the SDK's pages: one progress dialog that a request shows while it runs.
 */
public class BaseActivity extends Activity {

    public ProgressDialog progressDialog;

    public void showProgressDialog(String message) {
        if (isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
