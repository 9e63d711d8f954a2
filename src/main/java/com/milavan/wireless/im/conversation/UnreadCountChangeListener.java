package com.milavan.wireless.im.conversation;

public interface UnreadCountChangeListener {
    /**
     * @param firstLoaded true for the count given when the listener is registered
     * @param totalUnreadCount unread messages of all conversations
     */
    void onChange(boolean firstLoaded, int totalUnreadCount);
}
