/*
 * Builds a dialog in code: a bar of cancel, title and confirm sits above one NumberPicker. setData
 * fills the wheel and setSinglePickerListener sets who hears the choice. show reports onDrawFinish
 * after the dialog is displayed. Confirm dismisses the dialog, then passes wheel.getValue(), which
 * is the item index because the wheel runs from 0 to the last index.
 */
package com.milavan.pickview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.milavan.pickview.cp.SinglePicker;

import java.util.List;

/**
 * A dialog with one wheel of items: "确定" reports the index shown on the wheel, "取消" (or back)
 * closes it without a choice.
 */
public class SinglePickerView extends Dialog {

    public final TextView title;
    public final NumberPicker wheel;
    public final Button cancel;
    public final Button confirm;
    private SinglePicker.SinglePickerListener listener;

    public SinglePickerView(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        cancel = new Button(context);
        title = new TextView(context);
        confirm = new Button(context);
        LinearLayout bar = titleBar(cancel, title, confirm);
        wheel = new NumberPicker(context);
        // Blocking descendant focus keeps the wheel's text field from taking focus and raising the
        // keyboard, so values change only by scrolling.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        root.addView(bar);
        root.addView(wheel);
        setContentView(root);
        // cancel() takes the Dialog's cancel path, the same as back, and the listener is not
        // called.
        cancel.setOnClickListener(v -> cancel());
        confirm.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.selected(wheel.getValue());
            }
        });
    }

    /** the bar over the wheels: cancel, the title, confirm */
    static LinearLayout titleBar(Button cancel, TextView title, Button confirm) {
        cancel.setText("取消");
        title.setGravity(Gravity.CENTER);
        confirm.setText("确定");
        LinearLayout bar = new LinearLayout(cancel.getContext());
        bar.addView(cancel);
        // A width of 0 with weight 1 gives the title all the space left between the two buttons.
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        bar.addView(confirm);
        return bar;
    }

    public void setSinglePickerListener(SinglePicker.SinglePickerListener listener) {
        this.listener = listener;
    }

    /** items shown on the wheel, the title (none when empty) and the index shown first */
    public void setData(List<String> items, String titleText, int index) {
        // Clearing the old array first keeps NumberPicker from indexing the previous, possibly
        // shorter list while the range changes.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, items.size() - 1));
        // An empty list shows one blank entry, so the range 0..0 has something to display.
        wheel.setDisplayedValues(items.isEmpty() ? new String[]{""} : items.toArray(new String[0]));
        // The index is clamped to the list. With 5 items, 9 becomes 4 and -3 becomes 0; an empty
        // list gives 0.
        wheel.setValue(Math.max(0, Math.min(index, items.size() - 1)));
        title.setText(TextUtils.isEmpty(titleText) ? "" : titleText);
    }

    @Override
    public void show() {
        super.show();
        // onDrawFinish fires only after super.show() has put the dialog on screen.
        if (listener != null) {
            listener.onDrawFinish();
        }
    }
}
