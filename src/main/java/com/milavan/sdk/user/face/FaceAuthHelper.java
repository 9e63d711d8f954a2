/*
 * Drives the face-verification flow and keeps the stored user record in step with it. requestAuth
 * fetches a token from the server and hands it to RPSDK, registering this helper as the completion
 * listener. onAuditResult turns an RPSDK audit outcome into the status code shared with
 * FaceAuthFragment, then saves the user. The optional view is told about the new state when it is
 * present. requestAuthWhenAlipayChangedIfEnable asks the user first and only then runs
 * requestAuth.
 */
package com.milavan.sdk.user.face;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Nullable;

import com.alibaba.security.rp.RPSDK;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Log;
import com.milavan.ui.CustomDialog;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.api.face.FaceAuthTokenRequest;
import com.milavan.sdk.user.api.face.FaceAuthTokenResponse;
import com.milavan.sdk.user.entity.User;

import flow.core.Chain2;
import flow.func.TransformFunction;
import flow.func.EndConsumer;

public class FaceAuthHelper implements FaceAuthContract.Helper, RPSDK.RPCompletedListener {
    public static final String TAG = FaceAuthHelper.class.getSimpleName();

    public final Context context;
    public final FaceAuthContract.View view;

    /**
     * The view may be null, so a helper can update and save user status without any screen
     * attached.
     */
    public FaceAuthHelper(Context context, @Nullable FaceAuthContract.View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The user record is updated and saved even when view is null; the null case only adds a
     * warning log.
     */
    public void onAuditResult(RPSDK.AUDIT audit) {
        if(view == null) {
            Log.w(TAG, "FaceAuthContract.View view == null");
        }
        User user = CourierSDK.instance().accountService().userInfo();
        // For example, AUDIT_FAIL stores 2 and calls onAuthFailed, which matches case 2 in
        // FaceAuthFragment.onCreateView.
        switch (audit) {
            case AUDIT_NOT:
                user.setFaceVerificationStatus(-1);
                if(view != null) {
                    view.onNotVerified();
                }
                break;
            case AUDIT_IN_AUDIT:
                user.setFaceVerificationStatus(0);
                if(view != null) {
                    view.onAuthReviewing();
                }
                break;
            case AUDIT_FAIL:
                user.setFaceVerificationStatus(2);
                if(view != null) {
                    view.onAuthFailed();
                }
                break;
            case AUDIT_PASS:
                user.setFaceVerificationStatus(1);
                if(view != null) {
                    view.onAuthSucceeded();
                }
                break;
            // Other audit values leave the stored status as it was, but the record is still saved
            // below.
            default:
                break;
        }
        CourierSDK.instance().accountService().saveUserInfo(user);
    }

    @Override
    public void requestAuth() {
        // The chain unwraps the response envelope to its data, then to the token string, and
        // starts RPSDK with that token.
        Chain2 chain2 = Chain2.startEmpty()
                .startWith(new FaceAuthTokenRequest().startAction())
                .map(new TransformFunction<TopDataWrap<FaceAuthTokenResponse>, FaceAuthTokenResponse>() {
                    @Override
                    public FaceAuthTokenResponse call(TopDataWrap<FaceAuthTokenResponse> faceAuthTopData) {
                        return faceAuthTopData.data;
                    }
                })
                .map(new TransformFunction<FaceAuthTokenResponse, String>() {
                    @Override
                    public String call(FaceAuthTokenResponse faceAuthData) {
                        return faceAuthData.token;
                    }
                })
                .subscribe(new EndConsumer<String>() {
                    @Override
                    public void end(String token) {
                        RPSDK.start(token, context, FaceAuthHelper.this);
                    }
                });
        // The default error listener is attached before execute, so it covers failures of the
        // token request.
        chain2.filter(ApiHandler.defaultErrorListener());
        chain2.execute();
    }

    public void requestAuthWhenAlipayChangedIfEnable() {
        // When face verification is disabled for the user, nothing is shown and no token is
        // requested.
        boolean faceEnable = CourierSDK.instance().accountService().userInfo().isFaceVerificationEnabled();
        if (faceEnable) {
            new CustomDialog.Builder(context).setMessage(com.milavan.sdk.user.R.string.cn_tip_face_auth_for_alipay_changed)
                    .setPositiveButton(com.milavan.sdk.user.R.string.cn_face_auth_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestAuth();
                        }
                    }).setNegativeButton(com.milavan.sdk.user.R.string.cn_face_auth_not_taking_order_now, null)
                    .create()
                    .show();
        }
    }
}
