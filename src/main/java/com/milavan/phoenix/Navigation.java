/*
 * Declares a two-stage fluent builder for navigation: Navigation takes flags and query parameters,
 * thenExtra() moves to Extra for typed intent extras, and either stage ends with getIntent,
 * ifIntentNonNullSendTo or start. @CheckResult marks each chained call whose returned builder must
 * be kept, since that return value is how the chain continues.
 */
package com.milavan.phoenix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

public interface Navigation {

    @CheckResult
    @NonNull
    Navigation setFlags(int flags);

    @CheckResult
    @NonNull
    Navigation appendQueryParameter(@NonNull String name, @NonNull String value);

    /**
     * Extra offers no setFlags or appendQueryParameter, so those must be called before switching
     * stages.
     */
    @CheckResult
    @NonNull
    Extra thenExtra();

    boolean hasTarget();

    /**
     * getIntent() 和 ifIntentNonNullSendTo() 有且只要调用一个
     */
    @CheckResult
    @Nullable
    Intent getIntent();

    /**
     * getIntent() 和 ifIntentNonNullSendTo() 有且只要调用一个
     */
    void ifIntentNonNullSendTo(@NonNull IntentReceiver builder);

    boolean start();

    /**
     * Every put method returns Extra, so extras are chained one after another and the stage can
     * end without going back to Navigation.
     */
    public interface Extra {
        @CheckResult
        @NonNull
        Extra putExtras(@NonNull Bundle extras);
        @CheckResult
        @NonNull
        Extra putByte(@NonNull String name, byte val);

        @CheckResult
        @NonNull
        Extra putShort(@NonNull String name, short val);

        @CheckResult
        @NonNull
        Extra putInt(@NonNull String name, int val);

        @CheckResult
        @NonNull
        Extra putLong(@NonNull String name, long val);

        @CheckResult
        @NonNull
        Extra putFloat(@NonNull String name, float val);

        @CheckResult
        @NonNull
        Extra putDouble(@NonNull String name, double val);

        @CheckResult
        @NonNull
        Extra putBoolean(@NonNull String name, boolean val);

        /**
         * String, CharSequence, Parcelable and Serializable values accept null, unlike the names.
         */
        @CheckResult
        @NonNull
        Extra putString(@NonNull String name, @Nullable String val);

        @CheckResult
        @NonNull
        Extra putCharSequence(@NonNull String name, @Nullable CharSequence val);

        @CheckResult
        @NonNull
        Extra putParcelable(@NonNull String name, @Nullable Parcelable val);

        @CheckResult
        @NonNull
        Extra putSerializable(@NonNull String name, @Nullable Serializable val);

        /**
         * getIntent() 和 ifIntentNonNullSendTo() 有且只要调用一个
         */
        @CheckResult
        @Nullable
        Intent getIntent();

        /**
         * getIntent() 和 ifIntentNonNullSendTo() 有且只要调用一个
         */
        void ifIntentNonNullSendTo(@NonNull IntentReceiver builder);

        boolean start();
    }
}
