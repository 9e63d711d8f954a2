/*
 * Shows a non-cancellable dialog described by a DialogModel from the launching intent, and ends
 * the activity once the user acts on it. onCreate reads the model, initDialogParams fills in
 * default button labels and upgrade flags from the model's extra bundle, and showDialog builds the
 * dialog from the prepared model. The positive button either handles a kicked-out session or opens
 * the model's URL. For upgrade prompts it is rebound to open the download URL, and a forced
 * upgrade also swallows key presses.
 */
package com.milavan.sdk.common.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.model.KickedMsg;
import com.milavan.ui.CustomDialog;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.push.ACCSPushManager;

public class DialogActivity extends CPBaseFragmentActivity {

    public static final String DEFAULT_POSITIVE_BUTTON_TEXT = "查看详情";
    public static final String DEFAULT_NEGATIVE_BUTTON_TEXT = "知道了";

    public DialogModel mDialogModel;
    public CustomDialog mDialog;
    public boolean mIsGlobal;
    public DialogInterface.OnClickListener mNegativeButtonListener;
    public DialogInterface.OnClickListener mPositiveButtonListener;

    /**
     * upgrade parameters
     */
    public String downloadUrl;
    public boolean needForceUpdate;
    public boolean needUpdate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        Intent i = getIntent();
        mDialogModel = i.getParcelableExtra("dialog_model");
        // Without a model there is nothing to show, so the activity closes at once and
        // initDialogParams never sees a null model.
        if (null == mDialogModel) {
            finish();
            return;
        }
        initDialogParams();
        showDialog();
    }

    private void initDialogParams() {
        if (mDialogModel.userDefaultButton) {
            if (TextUtils.isEmpty(mDialogModel.PositiveButtonText))
                mDialogModel.PositiveButtonText = DEFAULT_POSITIVE_BUTTON_TEXT;
            if (TextUtils.isEmpty(mDialogModel.NegativeButtonText))
                mDialogModel.NegativeButtonText = DEFAULT_NEGATIVE_BUTTON_TEXT;
        }

        // The upgrade flags stay false unless the model is a download and carries extra data; the
        // download URL is the model's own url.
        Bundle data = mDialogModel.extraData;

        if (mDialogModel.isDownload && data != null) {
            needForceUpdate = data.getBoolean("extra.need.force.update");
            needUpdate = data.getBoolean("extra.need.update");
            downloadUrl = mDialogModel.url;
        }

        if (needUpdate) {
            mDialogModel.iconRes = 0;
        }

        // This runs after the defaults above, so the cleared negative label is not filled back in.
        if (needForceUpdate) {
            mDialogModel.NegativeButtonText = null;
        }
    }


    private void showDialog() {
        mDialog = new CustomDialog.Builder(this)
                .setTitle(mDialogModel.title)
                .setMessage(mDialogModel.msg)
                .setCancelable(false)
                .setGlobal(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(mDialogModel.NegativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        finish();
                    }
                }).setPositiveButton(mDialogModel.PositiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {

                        // finish runs on both the normal path and the exception path, so the
                        // activity does not stay open after a positive click; when kicked, all SDK
                        // activities are finished before the parsed message is handed on.
                        try {
                            if (mDialogModel.isBeKicked) {
                                CourierSDK.instance().finishActivityAll();
                                ACCSPushManager.kickUserSendToApp(JSON.parseObject(mDialogModel.extraMsg, KickedMsg.class));
                            } else {
                                // An empty url leaves nothing to open, but the dialog still
                                // closes.
                                if (!TextUtils.isEmpty(mDialogModel.url)) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mDialogModel.url));
                                    intent.putExtra("dialog_extra_data", mDialogModel.extraData);
                                    startActivity(intent);
                                }
                            }
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            finish();
                        }

                    }
                }).create();


        if (needUpdate) {
            try {
                // Forwarding dialog keys to the activity lets onKeyDown see them, which is how a
                // forced upgrade blocks the back key.
                mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        return dispatchKeyEvent(keyEvent);
                    }
                });
                View positiveButton = mDialog.findViewById(R.id.positiveButton);
                // Replaces the builder's positive handler: the download page opens but finish is
                // not called, so the prompt stays up. If the button is not found, the exception is
                // caught and the builder's handler remains.
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity.
        Dialog dialog = mDialog;
        if (null != dialog){
            dialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key, back included, so a forced upgrade cannot be left by pressing keys.
        if (needForceUpdate) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
