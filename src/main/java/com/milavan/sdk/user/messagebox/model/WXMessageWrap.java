package com.milavan.sdk.user.messagebox.model;

import java.util.List;

/**
 * A group's messages for the Weex page.
 */
public class WXMessageWrap {
    public List<WXMessage> list;
}
