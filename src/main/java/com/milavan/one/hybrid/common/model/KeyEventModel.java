/*
 * Copies the fields pages need from an Android KeyEvent into a plain object of public fields. The
 * method of takes a snapshot at call time, so later changes to the event don't reach the model.
 */
package com.milavan.one.hybrid.common.model;

import android.view.KeyEvent;

/**
 * A key event as pages receive it.
 */
public class KeyEventModel {
    public int action;
    public int keyCode;
    public long downTime;
    public long eventTime;
    public int repeatCount;
    public int flags;

    public static KeyEventModel of(KeyEvent event) {
        KeyEventModel model = new KeyEventModel();
        model.action = event.getAction();
        model.keyCode = event.getKeyCode();
        model.downTime = event.getDownTime();
        model.eventTime = event.getEventTime();
        model.repeatCount = event.getRepeatCount();
        model.flags = event.getFlags();
        return model;
    }
}
