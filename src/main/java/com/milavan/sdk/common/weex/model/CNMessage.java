package com.milavan.sdk.common.weex.model;

/**
 * The message centre's unread count, as the Weex "getcount" callback gets it.
 */
public class CNMessage {
    public int count;

    public CNMessage(int count) {
        this.count = count;
    }
}
