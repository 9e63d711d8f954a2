package com.milavan.login.support;

import android.content.Context;

/**
 * The host's secure key-value store, handed to LoginManager.initSDK.
 */
public interface ISecurityStorage {
    boolean persistString(Context context, String key, String value);

    String getString(Context context, String key);
}
