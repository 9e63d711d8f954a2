/*
 * A horizontal slider. A gray thumb sits at the start of the frame and is moved with translationX
 * as the finger drags. onTouchEvent measures the drag from the down point and clamps it to the
 * track. On release it calls the listener only when the thumb reached the far end; otherwise it
 * snaps the thumb back with reset.
 */
package com.milavan.one.hybrid.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A slide-to-unlock track: the thumb follows a horizontal drag; a drag that brings it to the end
 * reports onPanFinish, a shorter one lets it go back.
 */
public class PanGestureView extends FrameLayout {

    public interface IPanGestureListener {
        void onPanFinish();
    }

    public View thumb;
    public IPanGestureListener gestureListener;
    private float downX;

    public PanGestureView(Context context) {
        super(context);
        thumb = new View(context);
        thumb.setBackgroundColor(Color.GRAY);
        // Converts 48 dp to pixels; at density 3 the thumb is 144 px wide.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        addView(thumb, new LayoutParams(size, LayoutParams.MATCH_PARENT, Gravity.START));
    }

    public void setGestureListener(IPanGestureListener listener) {
        gestureListener = listener;
    }

    public void reset() {
        thumb.setTranslationX(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On ACTION_DOWN, dx is computed from the previous downX and is not used.
        float max = getWidth() - thumb.getWidth();
        // For example, with a width of 1000 and a 144 px thumb, max is 856; a finger 900 px right
        // of its down point clamps to 856, and a leftward drag clamps to 0.
        float dx = Math.max(0, Math.min(max, event.getX() - downX));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Consuming ACTION_DOWN is what makes the later MOVE and UP events reach this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                thumb.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // max > 0 keeps a view not yet laid out (widths 0) from finishing at once. After a
                // finish the thumb stays at the end until reset() is called.
                if (max > 0 && dx >= max && gestureListener != null) {
                    gestureListener.onPanFinish();
                } else {
                    reset();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
