package com.ixvoro.android.kit;

/**
 * The kit's layouts, kept with the app's resources.
 */
public final class R$layout {
    public static final int loading = app.courier.R.layout.loading;
}
