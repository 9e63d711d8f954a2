package com.milavan.one.hybrid.common.model;

/**
 * A listener of every key and action (Weex only).
 */
public class GlobalKeyboardListen extends KeyboardListen {
    public GlobalKeyboardListen() {
        super(-1, -1);
    }

    @Override
    public String getKey() {
        return "global";
    }
}
