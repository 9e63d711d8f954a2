package com.ixvoro.android.base;

/**
 * Layout ids of the base widgets, from the app's resource table.
 */
public final class R$layout {
    public static final int bast_text_input = app.courier.R.layout.bast_text_input;
}
