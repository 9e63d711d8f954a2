/*
 * Clips a Volley NetworkImageView to an oval that matches its current size, so a square view shows
 * a circle and a non-square one shows an ellipse.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A network image (avatar) clipped to a circle.
 */
public class CircleImageView extends NetworkImageView {

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The oval is recomputed from the view's width and height each time the outline is
                // asked for, so it follows size changes.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // Without this call the outline would shape only shadows; this makes drawing follow it as
        // well.
        setClipToOutline(true);
    }
}
