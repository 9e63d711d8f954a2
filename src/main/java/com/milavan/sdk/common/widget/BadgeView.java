/*
 * Builds a white-on-red pill label that attaches itself to its target's parent on the first show
 * call and afterwards only toggles visibility. The position is read only at that first attachment,
 * so calling setBadgePosition after the badge has been shown does not move it. Text and colour can
 * be set on the badge at any time.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count badge over a target view. The badge sits in the target's parent (the target is
 * first wrapped in a FrameLayout when its parent is not one), over one of its
 * corners (positions 1 top left, 2 top right, 3 bottom left, 4 bottom right); show and hide
 * toggle it.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;

    private final View target;
    private int position = POSITION_TOP_RIGHT;
    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        // Horizontal padding is 4dp converted to pixels; for example, density 3 gives 12 px on
        // each side.
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        // A radius larger than half the height rounds the ends fully, giving a pill shape, or a
        // circle for a single digit.
        background.setCornerRadius(100);
        background.setColor(Color.RED);
        setBackground(background);
        // The badge starts hidden and unattached; show does the attaching.
        setVisibility(GONE);
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setBadgePosition(int position) {
        this.position = position;
    }

    public void show() {
        // Attaches only once, and only when the target already sits in a ViewGroup; otherwise show
        // just makes the unattached badge visible.
        if (getParent() == null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            // Positions 1 and 3 give LEFT and all other values RIGHT; positions up to 2 give TOP
            // and the rest BOTTOM. For example, 4 gives RIGHT|BOTTOM, and an out-of-range 0 gives
            // RIGHT|TOP.
            int gravity = (position == POSITION_TOP_LEFT || position == POSITION_BOTTOM_LEFT ? Gravity.LEFT : Gravity.RIGHT)
                    | (position <= POSITION_TOP_RIGHT ? Gravity.TOP : Gravity.BOTTOM);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
            // Gravity layout params only take effect in a FrameLayout. A parent of any other kind
            // has the target swapped for a new FrameLayout in the same slot, using the target's
            // old layout params, and the target then fills that frame.
            if (!(parent instanceof FrameLayout)) {
                FrameLayout container = new FrameLayout(getContext());
                int index = parent.indexOfChild(target);
                ViewGroup.LayoutParams targetLp = target.getLayoutParams();
                parent.removeView(target);
                parent.addView(container, index, targetLp);
                container.addView(target, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                parent = container;
            }
            parent.addView(this, lp);
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
