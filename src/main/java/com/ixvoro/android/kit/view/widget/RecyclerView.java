package com.ixvoro.android.kit.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The kit's list view: the androidx RecyclerView, built from code or from a layout.
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
