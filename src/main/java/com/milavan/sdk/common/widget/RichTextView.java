/*
 * Builds a spannable from the template text and paints it all in the text colour. It then replaces
 * each occurrence of every placeholder in place and paints the inserted text in the value colour.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.milavan.sdk.common.model.SmsTemplateAttribute;

/**
 * Shows a template's content with each "${title}" placeholder replaced by its parameter's value,
 * the values in one colour and the rest in another (colours as RGB, drawn opaque).
 */
public class RichTextView extends TextView {

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRichText(String content, SmsTemplateAttribute[] attributes, int valueColor, int textColor, boolean showValues) {
        // Null content becomes an empty string, so the spans and the loop still run.
        SpannableStringBuilder text = new SpannableStringBuilder(content == null ? "" : content);
        // Alpha is dropped by rebuilding the colour from its RGB parts. The inclusive span also
        // covers any text the later replacements insert.
        text.setSpan(new ForegroundColorSpan(Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor))), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        if (attributes != null) {
            for (SmsTemplateAttribute attribute : attributes) {
                String placeholder = "${" + attribute.getTitle() + "}";
                // When showValues is off or the value is null, the placeholder text is kept, but
                // it is still painted in the value colour.
                String value = showValues && attribute.getValue() != null ? attribute.getValue() : placeholder;
                int start = 0;
                // The search resumes after the inserted value, so a value that contains its own
                // placeholder is not replaced again. For example, title "a" with value "${a}"
                // makes one replacement and stops.
                while ((start = text.toString().indexOf(placeholder, start)) >= 0) {
                    text.replace(start, start + placeholder.length(), value);
                    text.setSpan(new ForegroundColorSpan(Color.rgb(Color.red(valueColor), Color.green(valueColor), Color.blue(valueColor))), start, start + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start += value.length();
                }
            }
        }
        setText(text);
    }
}
