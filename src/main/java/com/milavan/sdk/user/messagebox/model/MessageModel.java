package com.milavan.sdk.user.messagebox.model;

/**
 * One message of a message group (messageDate in ms).
 */
public class MessageModel {
    public String messageId;
    public String messageTitle;
    public String messageInfo;
    public long messageDate;
    public String jumpPath;
    public boolean isRead;

    public String getMessageInfo() {
        return messageInfo;
    }

    public long getMessageDate() {
        return messageDate;
    }
}
