package com.milavan.one.hybrid.common.model;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.taobao.weex.bridge.JSCallback;

/**
 * A page's listener of one key and action; listeners with the same action and key code are the
 * same listener (getKey).
 */
public class KeyboardListen {
    public int action = -1;
    public int keyCode = -1;
    public transient JSCallback jsCallback;
    public transient H5BridgeContext h5Callback;

    public KeyboardListen() {
    }

    public KeyboardListen(int action, int keyCode) {
        this.action = action;
        this.keyCode = keyCode;
    }

    public String getKey() {
        return action + "_" + keyCode;
    }
}
