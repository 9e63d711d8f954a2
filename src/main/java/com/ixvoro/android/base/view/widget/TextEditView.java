/*
 * Auto-complete text field that reports every focus gain and loss to a plain public listener
 * field, after the platform's own focus handling has run.
 */
package com.ixvoro.android.base.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class TextEditView extends AppCompatAutoCompleteTextView {

    public TextEditView(@NonNull Context context) {
        this(context, null);
    }

    public TextEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TextEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if(focusChangeListener != null) {
            focusChangeListener.onFocusChange(this, focused);
        }
    }

    /**
     * Separate from setOnFocusChangeListener, so a container can watch focus without replacing a
     * listener set there; null means no callback.
     */
    public View.OnFocusChangeListener focusChangeListener;
}
