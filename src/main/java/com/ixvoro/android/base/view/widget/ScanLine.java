/*
 * Custom View that draws a scanner frame with thick corner marks and a horizontal line tinted with
 * the theme's primary colour. onSizeChanged records the sizes that both drawing steps use. onDraw
 * draws the frame and then the line, and while animating it schedules another draw after 16 ms, so
 * the line steps downward and wraps back to the top. The line starts still at mid-height until
 * setLineAnimate(true) is called, and the gradient paint is rebuilt lazily after each size change.
 */
package com.ixvoro.android.base.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.R;

import com.ixvoro.android.bscan.core.R$color;

/**
 * 扫码框
 */
public class ScanLine extends View {
    public Paint framePaint;
    public Paint scanPaint;
    public int width;
    public int height;
    public int lineColor;
    public int[] gradientColors;
    /**
     * Vertical position of the moving line in pixels; drawScanLine keeps it between 0 and height.
     */
    public int scanOffset = 0;
    public boolean animating = false;

    public ScanLine(Context context) {
        this(context, null);
    }

    public ScanLine(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedValue typedValue = new TypedValue();
        // Reads colorPrimary from the theme and falls back to the colorPrimary resource when the
        // attribute is absent.
        TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorPrimary});
        lineColor = a.getColor(0, getResources().getColor(R$color.colorPrimary));
        a.recycle();
        int colorTran = Color.argb(0, Color.red(lineColor), Color.green(lineColor), Color.blue(lineColor));
        int colorTran2 = Color.argb(42, Color.red(lineColor), Color.green(lineColor), Color.blue(lineColor));
        int colorTran3 = Color.argb(127, Color.red(lineColor), Color.green(lineColor), Color.blue(lineColor));
        // Seven stops run from alpha 0 through 42 and 127 to the full colour and back down, so the
        // line fades out towards both ends and is strongest in the middle.
        gradientColors = new int[]{colorTran, colorTran2, colorTran3, lineColor, colorTran3, colorTran2, colorTran};
    }

    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    public final void drawScanLine(Canvas canvas) {
        // Built on the first draw after a size change because the gradient spans 0 to the current
        // width; onSizeChanged clears it.
        if (scanPaint == null) {
            scanPaint = new Paint();
            scanPaint.setStyle(Paint.Style.STROKE);
            scanPaint.setAntiAlias(true);
            scanPaint.setStrokeWidth(dpToPx(2));
            Shader gradient = new LinearGradient(0, 0, width, 0, gradientColors, null, Shader.TileMode.CLAMP);
            scanPaint.setShader(gradient);
        }
        if (animating) {
            // The float step is truncated into the int field. At a density of 2.75, dpToPx(2) is
            // 5.5, so the offset goes 0, 5, 10, 15 and moves 5 px per frame.
            scanOffset += dpToPx(2);
            // Once the line passes the bottom, the sweep restarts at the top instead of drawing
            // outside the view.
            if (scanOffset > height) {
                scanOffset = 0;
            }
            canvas.drawLine(0, scanOffset, width, scanOffset, scanPaint);
        } else {
            canvas.drawLine(0, 1.0f * height / 2, width, 1.0f * height / 2, scanPaint);
        }
    }

    /**
     * Follows the parent's constraint: UNSPECIFIED keeps the default, AT_MOST caps it and EXACTLY
     * uses the given size. For example, a default of 540 under AT_MOST 400 gives 400.
     */
    public final int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(defaultSize, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    public final void drawFrame(Canvas canvas) {
        if (framePaint == null) {
            framePaint = new Paint();
            framePaint.setColor(lineColor);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setAntiAlias(true);
        }

        // Stroke width is set on every draw because one paint serves both the thin border and the
        // thick corners.
        framePaint.setStrokeWidth(dpToPx(1.5f));
        canvas.drawRect(0, 0, width, height, framePaint);

        framePaint.setStrokeWidth(dpToPx(5));
        final float lineLength = dpToPx(20);
        // Each group of four floats is one segment (x0, y0, x1, y1), with two per corner, one
        // horizontal and one vertical. The bottom horizontals sit at height - 1.
        float[] points = new float[]{
                0, 0, lineLength, 0,
                0, 0, 0, lineLength,
                0, height - lineLength, 0, height,
                0, height - 1, lineLength, height - 1,
                width - lineLength, 0, width, 0,
                width, 0, width, lineLength,
                width, height - lineLength, width, height,
                width - lineLength, height - 1, width, height - 1
        };
        canvas.drawLines(points, framePaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFrame(canvas);
        drawScanLine(canvas);
        if (animating) {
            // Only the view's own rectangle is redrawn, roughly sixty times a second. The loop
            // stops at the first draw after animating turns false.
            postInvalidateDelayed(16, 0, 0, width, height);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int measuredWidth = measureSize(metrics.widthPixels, widthMeasureSpec);
        // Without a constraint, the view is as wide as the screen and half that tall, for example
        // 1080 by 540.
        int measuredHeight = measureSize(metrics.widthPixels / 2, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Dropping the paint forces drawScanLine to rebuild the gradient for the new width.
        scanPaint = null;
    }

    public void setLineAnimate(boolean animating) {
        // A redraw starts the sweep again, or parks the line at mid-height.
        this.animating = animating;
        invalidate();
    }

    public void setVisible(boolean isVisible) {
        setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
