/*
 * Sets up the third-party SDK pieces in a fixed order. It installs a BlackBoxes3RD on the
 * CourierSDK singleton and logs that, then starts face authentication with the given environment.
 */
package com.milavan.sdk;

import android.content.Context;

import lib.analytics.core.utils.Logger;

import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.compat.BlackBoxes3RD;
import com.milavan.sdk.compat.FaceAuthManager;

public class CompatFacade {

    public static final String TAG = "CompatFacade";

    public static void init2or3RDSDK(Context context, SDKEnv env) {


        // security guard 初始化
        CourierSDK.instance().setBlackBoxes(new BlackBoxes3RD(context));
        Logger.d(TAG, "SecurityGuardManager 初始化成功.");

        // facesdk 初始化
        FaceAuthManager.initFaceAuthSDK(context,  env);

    }
}
