package com.milavan.sdk.common.security;

import android.content.Context;

import androidx.annotation.NonNull;

import com.milavan.sdk.top.BlackBoxes3RD;

/**
 * The partner's (CP's) app key: the first key of the black box's store of the app package; null
 * when the package ships none.
 */
public class CPAppKeySupplier implements AppKeySupplier {
    public final Context context;

    public CPAppKeySupplier(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public String get() {
        return new BlackBoxes3RD(null).getAppKeyByIndex(context, 0);
    }
}
