/*
 * Single-method source of a value whose result is annotated @NonNull.
 */
package com.milavan.sdk.common.base;

import androidx.annotation.NonNull;

public interface Supplier<T> {

    @NonNull
    T get();

}
