package com.milavan.sdk.user.messagebox.model;

/**
 * One message as a push (message type 1001) carries it.
 */
public class MessagePushModel {
    public String messageId;
    public String messageTitle;
    public String messageInfo;
    public long messageDate;
    public String jumpPath;
    public boolean isRead;
}
