package com.milavan.sdk.user.messagebox.model;

/**
 * A message group as the Weex page shows it.
 */
public class WXSession {
    public String groupId;
    public String title;
    public String detail;
    public String time;
    public String messageNumber;
    public int iconWidth;
    public String iconUrl;
}
