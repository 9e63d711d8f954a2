/*
 * Holds a pushed message group with the same group fields as SessionModel but no unread count, and
 * its messages are a bare MessagePushModel list rather than a wrapper. It has getters only.
 */
package com.milavan.sdk.user.messagebox.model;

import java.util.List;

/**
 * A message group as a push carries it.
 */
public class SessionPushModel {
    public String groupId;
    public String groupTitle;
    public String groupImageURL;
    public int messageCount;
    public List<MessagePushModel> subMessageDTOList;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getGroupImageURL() {
        return groupImageURL;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public List<MessagePushModel> getSubMessageDTOList() {
        return subMessageDTOList;
    }
}
