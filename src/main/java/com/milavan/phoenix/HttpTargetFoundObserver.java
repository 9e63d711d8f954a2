/*
 * Adapts the not-found callback for subclasses that only need the address: the Uri becomes its
 * string form, the query bundle is dropped, and the timeout value is passed on unchanged to
 * onHandleURL.
 */
package com.milavan.phoenix;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class HttpTargetFoundObserver implements TargetNotFoundObserver {

    @Override
    public void onTargetNotFound(@NonNull Context context, @NonNull Uri url,
                                 @NonNull Bundle queryBundle, @Nullable Integer timeoutEdge) {
        onHandleURL(context, url.toString(), timeoutEdge);
    }

    public abstract void onHandleURL(@NonNull Context context, @NonNull String url, @Nullable Integer timeoutEdge);
}
