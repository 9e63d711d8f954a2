package com.milavan.pickview.cp;

/**
 * A single-column picker's events: the wheel is drawn, and the index of the item chosen.
 */
public class SinglePicker {

    public interface SinglePickerListener {
        void onDrawFinish();

        void selected(int index);
    }
}
