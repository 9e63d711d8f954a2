package com.milavan.sdk.compat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The third-party black box of the SDK (SecurityGuard): signing and the app key store of
 * {@link com.milavan.sdk.top.BlackBoxes3RD}, bound to the app's context, plus the dynamic store,
 * kept private to the app.
 */
public class BlackBoxes3RD extends com.milavan.sdk.top.BlackBoxes3RD implements IBlackBoxes {

    public final Context context;

    public BlackBoxes3RD(Context context) {
        super(null);
        this.context = context.getApplicationContext();
    }

    private SharedPreferences dynamicStore() {
        return context.getSharedPreferences("securityguard_dynamic", Context.MODE_PRIVATE);
    }

    @Override
    public String daynamicGetString(String key) {
        return dynamicStore().getString(key, null);
    }

    @Override
    public int daynamicPutString(String key, String value) {
        return dynamicStore().edit().putString(key, value).commit() ? 1 : 0;
    }
}
