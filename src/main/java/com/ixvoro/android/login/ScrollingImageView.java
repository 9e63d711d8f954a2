package com.ixvoro.android.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The login screen's moving scenery: its image repeated side by side, drifting left by one dp
 * each frame.
 */
public class ScrollingImageView extends ImageView {

    public float offset;
    public final float speed;

    public ScrollingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        speed = getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = drawable == null ? 0 : drawable.getIntrinsicWidth();
        if (width <= 0) {
            super.onDraw(canvas);
            return;
        }
        drawable.setBounds(0, 0, width, getHeight());
        for (float x = -offset; x < getWidth(); x += width) {
            canvas.save();
            canvas.translate(x, 0);
            drawable.draw(canvas);
            canvas.restore();
        }
        offset = (offset + speed) % width;
        postInvalidateOnAnimation();
    }
}
