package com.milavan.sdk.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import com.milavan.sdk.user.R;

/**
 * A Button that paints a filled circle behind its text, centred in the view and sized to its
 * shorter side. The colour comes from the cb_color attribute or setColor, with black as the
 * default. onSizeChanged stores the geometry that onDraw uses.
 */
public class CircleButton extends Button {

    public Paint circlePaint;
    public int centerX, centerY, outerRadius;
    /**
     * Overwritten in init by setColor, so it always holds the last colour applied to the paint.
     */
    public int defaultColor = 0xFF000000;

    public CircleButton(Context context) {
        super(context);
        init(context, null);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        setFocusable(true);
        setClickable(true);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int color = Color.BLACK;
        circlePaint.setStyle(Paint.Style.FILL);
        // Without attributes, as in the one-argument constructor, the colour stays black.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CNCircleButton);
            color = a.getColor(R.styleable.CNCircleButton_cb_color, Color.BLACK);
            a.recycle();
        }
        setColor(color);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The circle is drawn before the superclass's onDraw, so the text sits on top.
        canvas.drawCircle(centerX, centerY, outerRadius, circlePaint);
        super.onDraw(canvas);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // E.g. a 200×120 view gives centre (100, 60) and radius 60.
        outerRadius = (Math.min(w, h)) / 2;
    }

    public void setColor(int color) {
        defaultColor = color;
        circlePaint.setColor(color);
        // Requests a redraw so the new colour shows.
        invalidate();
    }


    @Override
    public void setPressed(boolean isPressed) {
        super.setPressed(isPressed);
        // The null check skips the paint if init has not yet created it; the circle keeps the same
        // colour whether pressed or not.
        if (circlePaint != null) {
            circlePaint.setColor(defaultColor);
        }

    }
}
