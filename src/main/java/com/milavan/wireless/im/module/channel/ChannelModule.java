package com.milavan.wireless.im.module.channel;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.rpc.ConversationListRPC;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Supplier;

import java.util.List;

/**
 * The engine's channel to the server's conversations. initTopics fetches the user's conversation
 * list, files it (type, peer, unread count, last message) and tells the message listeners.
 */
public class ChannelModule {
    private final IMServiceEngine engine;

    public ChannelModule(IMServiceEngine engine) {
        this.engine = engine;
    }

    public void initTopics() {
        Supplier<ConversationListRPC> lister = IMServiceEngine.isInitSuccess() ? engine.getRpcModule().buildConversationLister() : null;
        if (lister == null) {
            return;
        }
        lister.get().list(new Action<List<Conversation>>() {
            @Override
            public void done(List<Conversation> list) {
                engine.getConversationService().onList(list);
                for (Conversation conversation : list) {
                    engine.getMessageService().changed(conversation.getSessionId());
                }
            }
        });
    }
}
