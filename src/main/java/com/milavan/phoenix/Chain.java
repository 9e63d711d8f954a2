/*
 * Carries a request Uri and a proceed flag between interceptors; abort() and proceed(Uri) build
 * new Chain objects rather than changing this one, though the public proceed field can still be
 * set directly.
 */
package com.milavan.phoenix;

import android.net.Uri;

import androidx.annotation.NonNull;

public class Chain {
    public boolean proceed = true;

    @NonNull
    public final Uri requestUri;

    public Chain(@NonNull Uri requestUri) {
        this.requestUri = requestUri;
    }

    public Chain(@NonNull Uri requestUri, boolean proceed) {
        this.requestUri = requestUri;
        this.proceed = proceed;
    }

    public boolean isProceed() {
        return proceed;
    }

    @NonNull
    public Uri request() {
        return requestUri;
    }

    @NonNull
    public Chain abort() {
        return new Chain(requestUri, false);
    }

    /**
     * The returned chain uses the argument, not this chain's Uri, and its flag is set to true.
     */
    @NonNull
    public Chain proceed(@NonNull Uri requestUri) {
        return new Chain(requestUri, true);
    }
}
