package com.ixvoro.android.base;

/**
 * Colour ids of the base widgets, from the app's resource table.
 */
public final class R$color {
    public static final int colorPrimary = app.courier.R.color.colorPrimary;
}
