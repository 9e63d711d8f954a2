package com.milavan.sdk.user.messagebox.model;

/**
 * A message as the Weex page shows it; dateTime only on the first of a day.
 */
public class WXMessage {
    public String messageId;
    public String messageTitle;
    public String messageInfo;
    public String jumpPath;
    public long messageDate;
    public String dateTime;
    public int marginTop;
}
