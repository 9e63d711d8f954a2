package com.milavan.wireless.im.conversation.rpc;

public interface ConversationReadRPC {
    /**
     * Tells the server that the user has read every message of the session.
     */
    void read(String sessionId, long userId);
}
