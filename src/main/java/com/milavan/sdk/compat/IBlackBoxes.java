package com.milavan.sdk.compat;

import android.content.Context;

import java.util.TreeMap;

/**
 * The security black box the SDK works with: request signing, the app key store and a private
 * store of strings.
 */
public interface IBlackBoxes {

    String sign(Context context, String appKey, TreeMap<String, String> requestParams);

    String getAppKeyByIndex(Context context, int index);

    String daynamicGetString(String key);

    /**
     * Returns 0 when the value could not be stored.
     */
    int daynamicPutString(String key, String value);
}
