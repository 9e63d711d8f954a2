/*
 * Lays out children left to right in rows, wrapping to a new row when a child would pass the
 * available width. onMeasure measures each child unconstrained, computes its rectangle and stores
 * it in map keyed by the child. onLayout then places each child from map, so a measure pass must
 * come before layout.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

public class AutoWrapLinearlayout extends LinearLayout {
    public int mLeft, mRight, mTop, mBottom;
    public HashMap<View, Position> map = new HashMap<View, Position>();

    public class Position {
        public int left;
        public int top;
        public int right;
        public int bottom;

        private Position() {}
    }

    public AutoWrapLinearlayout(Context context) {
        super(context);
    }

    public AutoWrapLinearlayout(Context context, int defStyle, int layout) {
        super(context);
    }

    public AutoWrapLinearlayout(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    /**
     * Returns the left x for child add when i children precede it in its row: left padding plus
     * each earlier width plus an 8-pixel gap. With padding 10 and widths 50 and 60, getPosition(2,
     * 2) is (10 + 50 + 8) + 60 + 8 = 136.
     */
    public int getPosition(int i, int add) {

        if (i > 0)

            return getPosition(i - 1, add - 1) + getChildAt(add - 1).getMeasuredWidth() + 8;

        else
            return getPaddingLeft();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View cView = getChildAt(i);
            Position rect = map.get(cView);
            // A child with no stored rectangle is only logged and is not laid out.
            if (rect != null)
                cView.layout(rect.left, rect.top, rect.right, rect.bottom);
            else
                Log.i("MyLayout", "error");
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cCount = getChildCount();
        int cWidth = 0;
        int cHeight = 0;
        int cLeft = 0;
        int cTop = 0;
        int currentCount = 0;
        mLeft = mRight = 0;
        mTop = 5;
        mBottom = 0;
        int cFront = 0;
        int rowHeight = 0;
        // Example with width 200, zero padding and three 80 by 30 children: child 0 spans 0 to 80
        // and child 1 spans 88 to 168. Child 2 would span 176 to 256, so it wraps to x 0 with row
        // top 5 + 30 + 5 = 40 and rect top 43.
        for (int i = 0; i < cCount; i++) {
            View cView = getChildAt(i);
            View nextView = getChildAt(i + 1);
            // Specs of 0 mean UNSPECIFIED with size 0, so each child reports its own wanted size
            // regardless of the parent width.
            cView.measure(0, 0);
            int nextWidth = 0;
            if (nextView != null)
                nextWidth = nextView.getMeasuredWidth();
            cWidth = cView.getMeasuredWidth();
            cHeight = cView.getMeasuredHeight();

            currentCount += cWidth;
            Position rect = new Position();
            mLeft = getPosition(i - cFront, i);
            mRight = mLeft + cView.getMeasuredWidth();
            // wrap to a new row when this child would not fit
            if (i > cFront && mRight > width) {
                // A wrapped child starts at x 0, not at the padding. The row top moves down by the
                // previous row's tallest child plus 5.
                cLeft = 0;
                mTop = cTop + rowHeight + 5;
                rowHeight = 0;
                mLeft = cLeft;
                mRight = cLeft + cView.getMeasuredWidth();
                currentCount = cWidth;
                // cFront marks the first index of the new row, so getPosition counts only children
                // from here on; the i > cFront test keeps a row's first child from wrapping even
                // when it is wider than the parent.
                cFront = i;
            }

            // Each rectangle sits 3 pixels below its row top, and the first row top starts at 5.
            mBottom = mTop + 3 + cView.getMeasuredHeight();
            cTop = mTop;
            rowHeight = Math.max(rowHeight, cHeight);
            rect.left = mLeft;
            rect.top = mTop + 3;
            rect.right = mRight;
            rect.bottom = mBottom;
            map.put(cView, rect);

        }
        // Measured height is the bottom of the last child placed, 73 in the example above, and 0
        // when there are no children.
        setMeasuredDimension(width, mBottom);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0);
    }
}
