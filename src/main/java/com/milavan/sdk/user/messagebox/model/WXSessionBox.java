package com.milavan.sdk.user.messagebox.model;

import java.util.List;

/**
 * The message groups for the Weex page, with the unread total.
 */
public class WXSessionBox {
    public List<WXSession> list;
    public int count;
}
