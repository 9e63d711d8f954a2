/*
 * Fire-and-forget read marker: read runs one ConversationReadRequest with no end step, so the
 * response is dropped and failures reach only the default error listener; the caller gets no
 * result and cannot cancel.
 */
package com.milavan.sdk.im.conversation.read;

import com.milavan.sdk.user.ApiHandler;
import com.milavan.wireless.im.conversation.rpc.ConversationReadRPC;

import flow.core.Chain2;

public class TopConversationReadRPC implements ConversationReadRPC{
    @Override
    public void read(String sessionId, long userId) {
        final Chain2 chain = Chain2.startEmpty().next(new ConversationReadRequest(sessionId,userId).startAction());
        chain.filter(ApiHandler.defaultErrorListener());
        chain.execute();
    }
}
