/*
 * Copies the builder's settings into three paints when built, then on each draw paints a filled
 * circle inscribed in the bounds, an optional stroked ring and the centred label. Without a fixed
 * font size, the text size is set to the radius at draw time, so the label scales with the bounds.
 */
package com.milavan.sdk.common.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.util.Locale;

/**
 * A round drawable with a short text in its middle (e.g. a name's last two characters as an
 * avatar), with an optional border. Built with builder().beginConfig()...endConfig().buildRound.
 */
public class TextDrawable extends Drawable {

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String label;
    private final int borderWidth;
    private final int fontSize;

    private TextDrawable(Builder b, String label, int color) {
        // Upper-casing uses the root locale, so the result does not depend on the device language.
        this.label = b.upperCase ? label.toUpperCase(Locale.ROOT) : label;
        this.borderWidth = b.borderWidth;
        this.fontSize = b.fontSize;
        fill.setColor(color);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(b.borderWidth);
        border.setColor(b.borderColor);
        text.setColor(b.textColor);
        text.setTypeface(Typeface.DEFAULT_BOLD);
        text.setTextAlign(Paint.Align.CENTER);
        // A size of zero or less leaves the text size unset here; draw sizes it to the radius
        // instead.
        if (b.fontSize > 0) {
            text.setTextSize(b.fontSize);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        // The radius is half the shorter side; for example, 100x60 bounds give 30.
        float radius = Math.min(r.width(), r.height()) / 2f;
        canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), radius, fill);
        if (borderWidth > 0) {
            // The ring is inset by half the stroke width so the whole stroke stays inside the
            // circle; for example, radius 30 and width 4 draw the ring at radius 28.
            canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), radius - borderWidth / 2f, border);
        }
        if (fontSize <= 0) {
            text.setTextSize(radius);
        }
        // Shifting the baseline by half of descent plus ascent (ascent is negative) centres the
        // glyphs vertically on the circle.
        canvas.drawText(label, r.exactCenterX(), r.exactCenterY() - (text.descent() + text.ascent()) / 2, text);
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        text.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        int borderWidth;
        int borderColor;
        /**
         * Text defaults to opaque white; borderColor stays 0, which is fully transparent.
         */
        int textColor = 0xFFFFFFFF;
        /**
         * -1 means no fixed size, so draw sizes the text to the radius.
         */
        int fontSize = -1;
        boolean upperCase;

        /**
         * beginConfig and endConfig both return the same builder; they only group the
         * configuration calls.
         */
        public Builder beginConfig() {
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public Builder withBorder(int width) {
            borderWidth = width;
            return this;
        }

        public Builder withBorderColor(int color) {
            borderColor = color;
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder fontSize(int size) {
            fontSize = size;
            return this;
        }

        public Builder toUpperCase() {
            upperCase = true;
            return this;
        }

        public TextDrawable buildRound(String text, int color) {
            // A null label becomes an empty string, so only the circle and ring are drawn.
            return new TextDrawable(this, text == null ? "" : text, color);
        }
    }
}
