package com.ixvoro.android.base;

/**
 * View ids of the base widgets' layouts, from the app's resource table.
 */
public final class R$id {
    public static final int vRoot = app.courier.R.id.vRoot;
    public static final int tvLeft = app.courier.R.id.tvLeft;
    public static final int etText = app.courier.R.id.etText;
    public static final int tvRight = app.courier.R.id.tvRight;
}
