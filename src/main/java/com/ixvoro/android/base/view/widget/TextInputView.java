/*
 * Compound input row made of a left label, an editable field and an optional right label, inflated
 * from one layout into this FrameLayout. Focus in the field marks the label and the root view as
 * selected, so their selectors can show the focused state. Setters update each part, and the
 * constructor starts with an empty, editable field.
 */
package com.ixvoro.android.base.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixvoro.android.base.R$color;
import com.ixvoro.android.base.R$id;
import com.ixvoro.android.base.R$layout;

public class TextInputView extends FrameLayout {
    public TextView leftView;
    public TextEditView editView;
    public TextView rightView;

    public TextInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R$layout.bast_text_input, this);
        View vRoot = findViewById(R$id.vRoot);
        leftView = findViewById(R$id.tvLeft);
        editView = findViewById(R$id.etText);
        rightView = findViewById(R$id.tvRight);
        // Uses TextEditView's own listener field, which leaves the field's standard focus listener
        // free.
        editView.focusChangeListener = (view, isFocus) -> {
            leftView.setSelected(isFocus);
            vRoot.setSelected(isFocus);
        };
        // Makes the field focusable and shows its cursor from the start.
        setTextEdit("");
    }

    public void setTextEdit(String editText) {
        updateEditText(editText, true);
    }

    public void updateEditText(String editText, boolean enableInput) {
        // With enableInput false, the field still shows its text but cannot take focus or show a
        // cursor.
        editView.setCursorVisible(enableInput);
        editView.setFocusable(enableInput);
        editView.setFocusableInTouchMode(enableInput);
        editView.setText(editText);
        // Places the cursor after the last character, so typing appends.
        editView.setSelection(editView.length());
    }

    public void setTextLeft(String leftText) {
        updateLeftText(leftText, false);
    }

    public void updateLeftText(String leftText, boolean required) {
        if (required) {
            SpannableStringBuilder builder = new SpannableStringBuilder(leftText);
            // The red span covers only the appended marker; for "Name" it spans indices 4 to 6,
            // that is " *".
            int start = builder.length();
            builder.append(" *");
            int end = builder.length();
            builder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            leftView.setText(builder);
        } else {
            leftView.setText(leftText);
        }
    }

    public void setTextRight(String rightText) {
        updateRightText(rightText, R$color.colorPrimary);
    }

    public void updateRightText(String rightText, @ColorRes int colorId) {
        rightView.setText(rightText);
        rightView.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
        // Passing colorPrimary keeps the current colour, because the text colour changes only for
        // other ids; passing colorPrimary after another id therefore leaves that other colour in
        // place.
        if (colorId != R$color.colorPrimary) {
            rightView.setTextColor(ContextCompat.getColor(getContext(), colorId));
        }
    }
}
