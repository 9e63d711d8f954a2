package com.milavan.wireless.im.conversation;

/**
 * One conversation's unread count, as the detail listener reports it.
 */
public class UnreadCountConversation {
    public String conversationId;
    public String conversationType;
    public int unreadCount;

    public UnreadCountConversation(String conversationId, String conversationType, int unreadCount) {
        this.conversationId = conversationId;
        this.conversationType = conversationType;
        this.unreadCount = unreadCount;
    }
}
