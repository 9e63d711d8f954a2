package com.milavan.wireless.im.data;

/**
 * Whether a message is shown in the chat list (DISPLAY) or only carried (HIDDEN).
 */
public enum MsgDisplayType {
    DISPLAY, HIDDEN
}
