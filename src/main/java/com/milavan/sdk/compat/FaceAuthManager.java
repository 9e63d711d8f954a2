package com.milavan.sdk.compat;

import android.content.Context;

import com.milavan.sdk.common.SDKEnv;

/**
 * Start of the face verification SDK: it works against the server environment of the SDK's.
 */
public class FaceAuthManager {

    public static Context context;
    public static SDKEnv env;

    public static void initFaceAuthSDK(Context context, SDKEnv env) {
        FaceAuthManager.context = context.getApplicationContext();
        FaceAuthManager.env = env == null ? SDKEnv.ONLINE : env;
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
