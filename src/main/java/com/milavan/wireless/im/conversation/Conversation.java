package com.milavan.wireless.im.conversation;

import android.net.Uri;

import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.Message;

/**
 * One conversation as the engine keeps it: the peer, the latest message and the unread count.
 */
public class Conversation {
    private final long sessionId;
    private String conversationType = ConversationType.P2P.getText();
    private Contact peer;
    private Message lastMessage;
    private int unreadCount;
    private long modifyTime;

    public Conversation(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String getConversationId() {
        return String.valueOf(sessionId);
    }

    public String getConversationType() {
        return conversationType;
    }

    public void setConversationType(String conversationType) {
        this.conversationType = conversationType;
    }

    public Contact getPeer() {
        return peer;
    }

    public void setPeer(Contact peer) {
        this.peer = peer;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
        this.modifyTime = Math.max(modifyTime, lastMessage.getGmtCreate());
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getTitle() {
        return peer == null ? null : peer.getUserNick();
    }

    public String getSessionIcon() {
        return peer == null ? null : peer.getUserAvatar();
    }

    /**
     * The chat page's link: its query carries the peer, which the list's click hands on.
     */
    public String getLink() {
        Uri.Builder builder = new Uri.Builder().scheme("im").authority("conversation")
                .appendQueryParameter("conversationId", getConversationId());
        if (peer != null) {
            builder.appendQueryParameter("receiverId", String.valueOf(peer.getUserId()));
            if (peer.getUserNick() != null) {
                builder.appendQueryParameter("title", peer.getUserNick());
            }
            if (peer.getMobile() != null) {
                builder.appendQueryParameter("mobile", peer.getMobile());
            }
        }
        return builder.build().toString();
    }
}
