package com.ixvoro.android.kit;

/**
 * The kit's string resources, kept with the app's resources.
 */
public final class R$string {
    public static final int permission_message = app.courier.R.string.permission_message;
    public static final int permission_ok = app.courier.R.string.permission_ok;
    public static final int permission_cancel = app.courier.R.string.permission_cancel;
}
