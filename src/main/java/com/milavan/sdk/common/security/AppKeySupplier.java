package com.milavan.sdk.common.security;

import androidx.annotation.NonNull;

/**
 * Where the SDK's TOP app key comes from.
 */
public interface AppKeySupplier {
    @NonNull
    String get();
}
