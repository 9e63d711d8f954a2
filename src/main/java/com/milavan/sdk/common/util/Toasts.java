/*
 * Shows short toasts on the main thread through a handler bound to the main looper, so callers on
 * any thread can post them. register must run first; until it does, every show call is silently
 * dropped.
 */
package com.milavan.sdk.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts from any thread, at the gravity registered with the app's context.
 */
public class Toasts {
    public static Context context;
    public static int gravity;
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void register(Context context, int gravity) {
        // The application context is kept rather than the one passed in, so the static field does
        // not hold an activity alive.
        Toasts.context = context.getApplicationContext();
        Toasts.gravity = gravity;
    }

    public static void showShort(final CharSequence text) {
        if (context == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                toast.setGravity(gravity, 0, 0);
                toast.show();
            }
        });
    }

    public static void showShort(int resId) {
        if (context != null) showShort(context.getString(resId));
    }
}
