package com.milavan.wireless.im.conversation.rpc;

import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.support.Action;

import java.util.List;

public interface ConversationListRPC {
    /**
     * Fetches the user's conversations as the server has them; the listener hears them on success.
     */
    void list(Action<List<Conversation>> listener);
}
