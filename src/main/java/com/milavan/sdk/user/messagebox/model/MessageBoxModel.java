/*
 * Holds the unread total and, wrapped in a MessageGroupWrap, the list of SessionModel groups; the
 * total is a field of its own and is not summed from the groups here.
 */
package com.milavan.sdk.user.messagebox.model;

/**
 * The message centre: its groups and the unread total.
 */
public class MessageBoxModel {
    public int unreadAllMessageCount;
    public MessageGroupWrap messageDTOList;

    public int getUnreadAllMessageCount() {
        return unreadAllMessageCount;
    }

    public MessageGroupWrap getMessageDTOList() {
        return messageDTOList;
    }

    public void setMessageDTOList(MessageGroupWrap messageDTOList) {
        this.messageDTOList = messageDTOList;
    }
}
