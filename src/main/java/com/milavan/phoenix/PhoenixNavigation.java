/*
 * The Navigation and Extra setters collect flags, extra query parameters and an extras Bundle,
 * each returning this for chaining. The collected values are read only when getIntent runs.
 * hasTarget, getIntent, ifIntentNonNullSendTo and start each rerun the request interceptors on the
 * current request, so calling two of them runs the interceptors twice. getIntent returns null, and
 * start false, when an interceptor stops the chain or when nothing in this package handles a
 * non-activity URL; the latter case also notifies the observers.
 */
package com.milavan.phoenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

/**
 * One navigation: the request (a route key or an URL, with the appended query) passes the request
 * interceptors; its key (the part before '?') picks a Target, whose URL takes the request's query;
 * that passes the target interceptors. An "activity_autoscan://" URL opens that Activity class, any
 * other URL is viewed by the Activity of this app that handles it. An http(s) URL that none handles
 * goes to the HTTP observers, anything else unresolved to the not-found observers.
 */
class PhoenixNavigation implements Navigation, Navigation.Extra {
    private final Context context;
    private final Configuration configuration;
    /**
     * Builder of the caller's URL; appendQueryParameter adds to it, and each build() takes a fresh
     * snapshot.
     */
    private final Uri.Builder request;
    /**
     * Extras copied onto each Intent built, and into the query handed to not-found observers.
     */
    private final Bundle extras = new Bundle();
    /**
     * These flags are added to the intent's flags, never replacing them.
     */
    private int flags;

    PhoenixNavigation(Context context, Configuration configuration, String url) {
        this.context = context;
        this.configuration = configuration;
        this.request = Uri.parse(url).buildUpon();
    }

    @NonNull
    @Override
    public Navigation setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    @NonNull
    @Override
    public Navigation appendQueryParameter(@NonNull String name, @NonNull String value) {
        request.appendQueryParameter(name, value);
        return this;
    }

    @NonNull
    @Override
    public Extra thenExtra() {
        return this;
    }

    @Override
    public boolean hasTarget() {
        // This checks only the Target map, so a URL that some Activity handles without a Target
        // still gives false.
        Uri uri = intercept(configuration.getRequestInterceptors(), request.build());
        return uri != null && configuration.getTarget(key(uri)) != null;
    }

    @Nullable
    @Override
    public Intent getIntent() {
        Uri uri = intercept(configuration.getRequestInterceptors(), request.build());
        if (uri == null) return null;
        Target target = configuration.getTarget(key(uri));
        if (target != null) {
            Uri.Builder b = Uri.parse(target.toTargetUrl()).buildUpon();
            for (String name : uri.getQueryParameterNames()) {
                for (String value : uri.getQueryParameters(name)) b.appendQueryParameter(name, value);
            }
            // Target interceptors run only when a Target matched; an unmatched URL skips them.
            uri = intercept(configuration.getTargetInterceptors(), b.build());
            if (uri == null) return null;
        }
        Intent intent;
        String url = uri.toString();
        if (url.startsWith(Configuration.PRE_ACTIVITY)) {
            // The class name is the key after the prefix, without the query. The full URI goes in
            // as data so the Activity can read its parameters.
            intent = new Intent().setClassName(context, key(uri).substring(Configuration.PRE_ACTIVITY.length())).setData(uri);
        } else {
            // setPackage limits resolution to this app's own activities.
            intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                notFound(uri);
                return null;
            }
        }
        intent.addFlags(flags).putExtras(extras);
        // startActivity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void ifIntentNonNullSendTo(@NonNull IntentReceiver receiver) {
        Intent intent = getIntent();
        if (intent != null) receiver.onReceived(intent);
    }

    @Override
    public boolean start() {
        Intent intent = getIntent();
        if (intent == null) return false;
        context.startActivity(intent);
        return true;
    }

    @Nullable
    private static Uri intercept(List<Interceptor> interceptors, Uri uri) {
        // Each interceptor receives the chain the previous one returned; the first that stops
        // proceeding ends the walk with null. An empty list returns the URI unchanged.
        Chain chain = new Chain(uri);
        for (Interceptor interceptor : interceptors) {
            chain = interceptor.intercept(chain);
            if (!chain.isProceed()) return null;
        }
        return chain.request();
    }

    private static String key(Uri uri) {
        String s = uri.toString();
        int q = s.indexOf('?');
        return q < 0 ? s : s.substring(0, q);
    }

    private void notFound(Uri uri) {
        // The copy leaves extras untouched. A query parameter overrides an extra of the same name,
        // and only the first value of a repeated name is kept.
        Bundle query = new Bundle(extras);
        for (String name : uri.getQueryParameterNames()) query.putString(name, uri.getQueryParameter(name));
        String scheme = uri.getScheme();
        // A relative URL has a null scheme and goes to the not-found observers.
        boolean http = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        for (TargetNotFoundObserver o : http ? configuration.getHttpObservers() : configuration.getTargetNotFoundObservers()) {
            o.onTargetNotFound(context, uri, query, null);
        }
    }

    @NonNull
    @Override
    public Extra putExtras(@NonNull Bundle extras) {
        // putAll overwrites existing keys with the same name.
        this.extras.putAll(extras);
        return this;
    }

    @NonNull
    @Override
    public Extra putByte(@NonNull String name, byte val) {
        // Each put writes into the one extras Bundle; a later put with the same name replaces the
        // earlier value.
        extras.putByte(name, val);
        return this;
    }

    @NonNull
    @Override
    public Extra putShort(@NonNull String name, short val) {
        extras.putShort(name, val);
        return this;
    }

    @NonNull
    @Override
    public Extra putInt(@NonNull String name, int val) {
        extras.putInt(name, val);
        return this;
    }

    @NonNull
    @Override
    public Extra putLong(@NonNull String name, long val) {
        extras.putLong(name, val);
        return this;
    }

    @NonNull
    @Override
    public Extra putFloat(@NonNull String name, float val) {
        extras.putFloat(name, val);
        return this;
    }

    @NonNull
    @Override
    public Extra putDouble(@NonNull String name, double val) {
        extras.putDouble(name, val);
        return this;
    }

    @NonNull
    @Override
    public Extra putBoolean(@NonNull String name, boolean val) {
        extras.putBoolean(name, val);
        return this;
    }

    @NonNull
    @Override
    public Extra putString(@NonNull String name, @Nullable String val) {
        extras.putString(name, val);
        return this;
    }

    @NonNull
    @Override
    public Extra putCharSequence(@NonNull String name, @Nullable CharSequence val) {
        extras.putCharSequence(name, val);
        return this;
    }

    @NonNull
    @Override
    public Extra putParcelable(@NonNull String name, @Nullable Parcelable val) {
        extras.putParcelable(name, val);
        return this;
    }

    @NonNull
    @Override
    public Extra putSerializable(@NonNull String name, @Nullable Serializable val) {
        extras.putSerializable(name, val);
        return this;
    }
}
