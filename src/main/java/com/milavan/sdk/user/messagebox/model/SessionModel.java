/*
 * Holds one group of the message box: its id, title and image, its message and unread counts, and
 * its messages wrapped in a MessageListWrap. Every field is public and also has a getter and a
 * setter, and nothing here ties unreadMessageCount to the messages' isRead flags or to
 * messageCount.
 */
package com.milavan.sdk.user.messagebox.model;

/**
 * A message group of the message centre, with its unread count.
 */
public class SessionModel {
    public String groupId;
    public String groupTitle;
    public String groupImageURL;
    public int messageCount;
    public int unreadMessageCount;
    /**
     * Unlike SessionPushModel, whose subMessageDTOList is a bare list, this one is wrapped in a
     * MessageListWrap.
     */
    public MessageListWrap subMessageDTOList;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getGroupImageURL() {
        return groupImageURL;
    }

    public void setGroupImageURL(String groupImageURL) {
        this.groupImageURL = groupImageURL;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public MessageListWrap getSubMessageDTOList() {
        return subMessageDTOList;
    }

    public void setSubMessageDTOList(MessageListWrap subMessageDTOList) {
        this.subMessageDTOList = subMessageDTOList;
    }
}
