package com.ixvoro.android.kit;

/**
 * The kit's styles, kept with the app's resources.
 */
public final class R$style {
    public static final int BestKitDialog = app.courier.R.style.BestKitDialog;
}
