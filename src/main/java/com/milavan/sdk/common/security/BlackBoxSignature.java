package com.milavan.sdk.common.security;

import android.content.Context;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.compat.IBlackBoxes;

import java.util.TreeMap;

/**
 * Signs with the SDK's black box under the app key; null when no black box is installed.
 */
public class BlackBoxSignature implements Signature {
    public final Context context;
    public final String appKey;

    public BlackBoxSignature(Context context, String appKey) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    @Override
    public String sign(TreeMap<String, String> params) {
        IBlackBoxes blackBoxes = CourierSDK.instance().getBlackBoxes();
        return blackBoxes == null ? null : blackBoxes.sign(context, appKey, params);
    }
}
