/*
 * Wraps a group's MessageModel list as SessionModel.subMessageDTOList; the newest-first order is
 * not enforced here.
 */
package com.milavan.sdk.user.messagebox.model;

import java.util.List;

/**
 * A group's messages, newest first.
 */
public class MessageListWrap {

    public List<MessageModel> messageList;

    public List<MessageModel> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageModel> messageList) {
        this.messageList = messageList;
    }
}
