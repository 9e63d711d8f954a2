/*
 * Runs the confirm-or-cancel step for a scanned login code: it takes the scanned URL from the
 * launching intent, reads its token query parameter, asks the server whether that token is valid,
 * and then waits for the user to confirm or cancel. onCreate must set url before checkUrl runs,
 * and checkUrl sets the token that confirmAction and doCancel both send. A successful check sets
 * isNeedCancel, so a later finish sends a cancel request for the token. A successful confirm or
 * any check error clears the flag first, so no cancel is sent. Every request error goes to
 * handleLoginException, whose dialog button finishes the activity.
 */
package com.milavan.login.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.milavan.login.R;
import com.milavan.login.api.request.CancelAuthRequest;
import com.milavan.login.api.request.ComfirmAuthRequest;
import com.milavan.login.api.request.ScanQRCheckRequest;
import com.milavan.android.log.CNLog;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.ui.BaseActivity;
import com.milavan.ui.CustomDialog;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.EndConsumer;

public class ScanAuthActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "ScanAuthActivity";
    /**
     * Intent extra key for the scanned text. action writes it and onCreate reads it back.
     */
    public static final String KEY_SCAN_URL = "KEY_SCAN_URL";

    public String url = null;
    /**
     * Stays null when url has no "token" query parameter or parsing throws. Both confirmAction and
     * doCancel then return early.
     */
    public String token = null;

    /**
     * True only after the server accepted the token and before a confirm success, an error or a
     * cancel has cleared it. finish reads it to decide whether to tell the server the user backed
     * out.
     */
    public boolean isNeedCancel = false;

    public static void action(Context context, String url) {
        CNLog.i("action");
        Intent intent = new Intent(context, ScanAuthActivity.class);
        // An empty url is left out of the intent, so onCreate reads null and shows the
        // empty-result toast.
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(KEY_SCAN_URL, url);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_auth);
        url = getIntent().getStringExtra(KEY_SCAN_URL);
        // With no url the buttons get no listeners and no check runs, so the page stays open but
        // inert.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "扫描结果为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        findViewById(R.id.btAuth).setOnClickListener(this);
        findViewById(R.id.btCancel).setOnClickListener(this);

        checkUrl();
    }

    private void checkUrl() {
        try {
            Uri uri = Uri.parse(url);
            token = uri.getQueryParameter("token");
        } catch (Exception e) {
            CNLog.e(android.util.Log.getStackTraceString(e));
        }

        // Without a token nothing is checked and the flag stays false, so leaving sends no cancel.
        // Pressing confirm shows the "参数错误" dialog.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        try {
            showProgressDialog("加载中...");
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        //token 有效性校验
        Chain2 chain = Chain2.startEmpty()
                .mapBackground(new ScanQRCheckRequest(token).startAction())
                .consumeBackground(new EndConsumer<TopDataWrap<Boolean>>() {
                    @Override
                    public void end(TopDataWrap<Boolean> booleanTopDataWrap) {
                        // From here on, any exit other than a successful confirm makes finish send
                        // a cancel request for this token.
                        isNeedCancel = true;
                        dismissProgressDialog();
                    }
                });

        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                // The flag is cleared before the error dialog appears, so finishing from its
                // button does not send a cancel for a token the server rejected.
                isNeedCancel = false;
                try {
                    dismissProgressDialog();
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
                handleLoginException(throwable);
            }
        });

        chain.execute();
    }

    /**
     * TopException errors show their message in a dialog. Any other Throwable shows a generic one.
     */
    public void handleLoginException(Throwable throwable) {
        if (throwable instanceof TopException) {
            TopException topException = (TopException) throwable;
            showErrorDialog(topException.topError.sub_msg);
        } else {
            showErrorDialog("网络异常，请稍后重试");
        }
    }

    private void showErrorDialog(String errorMsg) {
        // No dialog is shown once the activity is finishing. The dialog cannot be cancelled, so
        // its positive button, which calls finish, is the only way out.
        if (isFinishing()) {
            return;
        }
        try {
            new CustomDialog.Builder(this)
                    .setMessage(errorMsg)
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void finish() {
        // Routes every exit path through one place: the cancel button, the error-dialog button,
        // and a confirm success (which has already cleared the flag).
        if (isNeedCancel) {
            doCancel();
        }
        super.finish();
    }

    /**
     * Sends the confirm request with the token. On success it clears the flag and finishes. On
     * error the dialog path finishes, and the flag is still set at that point, so finish also
     * sends a cancel.
     */
    private void confirmAction() {
        if (TextUtils.isEmpty(url)) {
            showErrorDialog("扫码结果为空");
            return;
        }
        if (TextUtils.isEmpty(token)) {
            Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
            showErrorDialog("参数错误,Token为空");
            return;
        }

        Chain2 chain = Chain2.startEmpty()
                .mapBackground(new ComfirmAuthRequest(token).startAction())
                .consumeUi(new EndConsumer<TopDataWrap<Boolean>>() {
                    @Override
                    public void end(TopDataWrap<Boolean> topError) {
                        // Must come before finish, or finish would cancel the login that was just
                        // confirmed.
                        isNeedCancel = false;
                        finish();
                    }
                });

        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                CNLog.e(android.util.Log.getStackTraceString(throwable));
                handleLoginException(throwable);
            }
        });

        chain.execute();
    }

    /**
     * The flag is cleared before the request starts, and the method is synchronized, so a second
     * call to finish does not send a second cancel.
     */
    private synchronized void doCancel() {
        if (!isNeedCancel) {
            return;
        }

        if (TextUtils.isEmpty(token)) {
            return;
        }
        isNeedCancel = false;
        Chain2 chain = Chain2.startEmpty()
                .mapBackground(new CancelAuthRequest(token).startAction())
                .consumeUi(new EndConsumer<TopDataWrap<Boolean>>() {
                    @Override
                    public void end(TopDataWrap<Boolean> topError) {
                        CNLog.i("cancel auth success");
                    }
                });

        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                // A failed cancel is only logged. The activity has already finished and nothing is
                // retried.
                CNLog.i("cancel auth error");
            }
        });

        chain.execute();
    }

    @Override
    public void onClick(View v) {
        // The cancel button only calls finish, and finish sends the cancel request when the flag
        // is set.
        if (v.getId() == R.id.btAuth) {
            //确认授权
            confirmAction();
        } else if (v.getId() == R.id.btCancel) {
            //取消授权
            finish();
        }
    }
}
