package com.milavan.sdk.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * The star rating of the person centre header, its stars tinted in the header's accent colour.
 */
public class TintRatingBar extends RatingBar {

    public TintRatingBar(Context context) {
        this(context, null);
    }

    public TintRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setIsIndicator(true);
        setProgressTintList(ColorStateList.valueOf(Color.parseColor("#FFA209")));
    }
}
