package com.milavan.wireless.im.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes: the activity's visible frame shrinks by more than
 * a quarter of the screen while it shows.
 */
public class KeyBoardUtil {
    private boolean showing;

    public interface OnKeyBoardChangeListener {
        void onChange(boolean isShowing);
    }

    public void setOnOnKeyBoardChangeListener(Activity activity, final OnKeyBoardChangeListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                root.getWindowVisibleDisplayFrame(frame);
                int height = root.getRootView().getHeight();
                boolean now = height > 0 && height - frame.bottom > height / 4;
                if (now != showing) {
                    showing = now;
                    listener.onChange(now);
                }
            }
        });
    }
}
