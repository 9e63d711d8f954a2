package com.ixvoro.android.kit;

/**
 * The kit's view ids, kept with the app's resources.
 */
public final class R$id {
    public static final int tvMessage = app.courier.R.id.tvMessage;
}
