package com.milavan.wireless.im.module.channel;

import com.milavan.wireless.im.IMServiceEngine;

/**
 * The engine's channel to new messages. initTopics refreshes every conversation the engine
 * knows: it loads each one's latest page, which files new messages and counts them unread.
 */
public class ChannelModule {
    public static final int PAGE_SIZE = 20;

    private final IMServiceEngine engine;

    public ChannelModule(IMServiceEngine engine) {
        this.engine = engine;
    }

    public void initTopics() {
        if (!IMServiceEngine.isInitSuccess()) {
            return;
        }
        for (Long sessionId : engine.getConversationService().getSessionIds()) {
            engine.getMessageService().load(sessionId, 0, PAGE_SIZE, null);
        }
    }
}
