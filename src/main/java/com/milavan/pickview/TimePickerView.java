/*
 * Shows a dialog of date wheels and reports the chosen date to the listener when confirm is
 * pressed. The wheels hold one-based year, month and day numbers, and the range fields bound them.
 * Each change to the year or month wheel runs applyBounds, which narrows the month range in the
 * edge years, narrows the day range in the edge months, and caps the day at the real length of the
 * month. setTime and setRange both end in applyBounds, so the wheels stay inside the range
 * whichever one runs last. getTime builds the result from whatever the wheels show at that moment.
 */
package com.milavan.pickview;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog of date wheels: year and month, and day for YEAR_MONTH_DAY, kept inside the range.
 * "确定" reports the date shown; "取消" (or back, when cancelable) cancels the dialog.
 */
public class TimePickerView extends Dialog {

    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    public final NumberPicker year;
    public final NumberPicker month;
    public final NumberPicker day;
    public final Button cancel;
    public final Button confirm;
    private final TextView titleView;
    /**
     * Inclusive bounds. startMonth and startDay apply only at the start edge (startYear, and
     * startYear with startMonth), and endMonth and endDay apply only at the end edge. A middle
     * year always offers months 1 to 12.
     */
    private int startYear = 1900, endYear = 2200, startMonth = 1, endMonth = 12, startDay = 1, endDay = 31;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        cancel = new Button(context);
        titleView = new TextView(context);
        confirm = new Button(context);
        // The bar is built from these three views, so the buttons and the title are fixed before
        // the bar exists.
        LinearLayout bar = SinglePickerView.titleBar(cancel, titleView, confirm);
        LinearLayout wheels = new LinearLayout(context);
        year = wheel(wheels);
        month = wheel(wheels);
        day = wheel(wheels);
        // The day wheel is hidden, not left out. applyBounds still narrows it, and getTime uses
        // its visibility to pick day 1.
        day.setVisibility(type == Type.YEAR_MONTH_DAY ? NumberPicker.VISIBLE : NumberPicker.GONE);
        root.addView(bar);
        root.addView(wheels);
        setContentView(root);
        // Only year and month need a listener. No other wheel's range depends on the day, so a day
        // change needs no re-bounding.
        NumberPicker.OnValueChangeListener bounds = (picker, oldVal, newVal) -> applyBounds();
        year.setOnValueChangedListener(bounds);
        month.setOnValueChangedListener(bounds);
        cancel.setOnClickListener(v -> cancel());
        confirm.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, and getTime still reads the wheels
            // afterwards.
            dismiss();
            if (listener != null) {
                listener.onTimeSelect(getTime());
            }
        });
        // Starts on today. With the default 1900 to 2200 range, today's date is normally kept as
        // it is.
        setTime(new Date());
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(getContext());
        // Blocks focus on the picker's inner text field, so a value can only be scrolled to, not
        // typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Zero width with weight 1 gives each visible wheel an equal share of the row.
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setRange(int startYear, int endYear, int startMonth, int endMonth) {
        setRange(startYear, endYear, startMonth, endMonth, 1, 31);
    }

    public void setRange(int startYear, int endYear, int startMonth, int endMonth, int startDay, int endDay) {
        this.startYear = startYear;
        this.endYear = endYear;
        this.startMonth = startMonth;
        this.endMonth = endMonth;
        this.startDay = startDay;
        this.endDay = endDay;
        applyBounds();
    }

    /** shows the date, kept inside the range */
    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date == null ? new Date() : date);
        // The month is widened to 1 to 12, and the day to 1 to 31, before clamping. Without this,
        // bounds left over from the last date would bend the new one. For example, with startYear
        // 2020 and startMonth 6 still applied, setting March 2021 would clamp the month to 6.
        // applyBounds then narrows again for the new year.
        year.setMinValue(startYear);
        year.setMaxValue(endYear);
        clamp(year, c.get(Calendar.YEAR));
        month.setMinValue(1);
        month.setMaxValue(12);
        clamp(month, c.get(Calendar.MONTH) + 1);
        day.setMinValue(1);
        day.setMaxValue(31);
        clamp(day, c.get(Calendar.DAY_OF_MONTH));
        applyBounds();
    }

    /** the date the wheels show (the first of the month for YEAR_MONTH) */
    public Date getTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar months are zero-based, so the month wheel's value is reduced by one. clear()
        // zeroes the time, so the result is midnight in the default time zone.
        c.set(year.getValue(), month.getValue() - 1, day.getVisibility() == NumberPicker.GONE ? 1 : day.getValue());
        return c.getTime();
    }

    private void applyBounds() {
        // The old values are read first, because changing a picker's bounds can change its value.
        int y = year.getValue(), m = month.getValue(), d = day.getValue();
        year.setMinValue(startYear);
        year.setMaxValue(endYear);
        // y is read again after the year bounds are set, since the picker has already moved a year
        // that fell outside them.
        y = year.getValue();
        // Month bounds narrow only in the edge years. If startYear equals endYear, both edges
        // apply, for example months 3 to 9.
        month.setMinValue(y == startYear ? startMonth : 1);
        month.setMaxValue(y == endYear ? endMonth : 12);
        clamp(month, m);
        m = month.getValue();
        Calendar c = Calendar.getInstance();
        c.clear();
        // Day 1 of the shown month, used only to get that month's length. For February 2024
        // getActualMaximum gives 29, so the day wheel ends at 29, and a day of 31 is clamped to
        // 29.
        c.set(y, m - 1, 1);
        day.setMinValue(y == startYear && m == startMonth ? startDay : 1);
        // The upper bound is the smaller of the range's end day (in the end month only) and the
        // month's length.
        day.setMaxValue(Math.min(y == endYear && m == endMonth ? endDay : 31, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clamp(day, d);
    }

    private static void clamp(NumberPicker picker, int value) {
        // Pins the value into the picker's current range. For a range of 1 to 12, a value of 0
        // becomes 1 and a value of 15 becomes 12.
        picker.setValue(Math.max(picker.getMinValue(), Math.min(picker.getMaxValue(), value)));
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }
}
