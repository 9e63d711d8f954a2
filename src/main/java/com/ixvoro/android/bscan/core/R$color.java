package com.ixvoro.android.bscan.core;

/**
 * Colour ids of the scan widgets, from the app's resource table.
 */
public final class R$color {
    public static final int colorPrimary = app.courier.R.color.colorPrimary;
}
