/*
 * Extends NumberPicker so that each index maps to a CPInfo in the data list and shows that entry's
 * name. setData rebuilds the displayed values and resets the selection to index 0; getSelectedText
 * and getSelectedCode read the CPInfo at the current value. Every value change sends selecting and
 * then endSelect to the listener.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.milavan.sdk.common.model.CPInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling wheel of courier companies (by name). The listener hears each value passed while
 * scrolling and the one it stops on.
 */
public class ScrollerNumberPicker extends NumberPicker {

    public interface OnSelectListener {
        void selecting(int id, String text);

        void endSelect(int id, String text);
    }

    private List<CPInfo> data = new ArrayList<>();
    private OnSelectListener listener;

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With wrapping turned off, the wheel stops at the first and last company.
        setWrapSelectorWheel(false);
        // Blocking focus to the inner edit field keeps names from being typed in.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null) {
                    listener.selecting(newVal, getSelectedText());
                }
                if (listener != null) {
                    listener.endSelect(newVal, getSelectedText());
                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<CPInfo> list) {
        data = list == null ? new ArrayList<CPInfo>() : list;
        // At least one slot is kept, because NumberPicker needs min <= max and a non-empty
        // displayed array; an empty list shows a single blank entry.
        String[] names = new String[Math.max(data.size(), 1)];
        names[0] = "";
        for (int i = 0; i < data.size(); i++) {
            names[i] = data.get(i).getCpName();
        }
        // Displayed values are cleared before the range changes, since NumberPicker rejects a max
        // value beyond the length of the current displayed array.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(names.length - 1);
        setDisplayedValues(names);
        setValue(0);
    }

    public int getListSize() {
        return data.size();
    }

    public void setDefault(int index) {
        // An index outside the data list is ignored and leaves the current selection as it is.
        if (index >= 0 && index < data.size()) {
            setValue(index);
        }
    }

    public String getSelectedText() {
        // Empty data has no entry at value 0, so an empty string is returned instead.
        return data.isEmpty() ? "" : data.get(getValue()).getCpName();
    }

    public String getSelectedCode() {
        return data.isEmpty() ? "" : data.get(getValue()).getCpCode();
    }
}
