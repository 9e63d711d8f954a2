/*
 * Serves the IM engine's conversation list through the ConversationListRequest TOP call. The
 * request runs in a flow chain. At the chain's end, an answer with data hands the mapped
 * conversations to the listener. Any other answer only logs its status code and message under
 * "ConversationList", and the listener is not called.
 */
package com.milavan.sdk.im.conversation.list;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.rpc.ConversationListRPC;
import com.milavan.wireless.im.support.Action;

import java.util.List;

import flow.core.Chain2;
import flow.func.EndConsumer;

public class TopConversationListRPC implements ConversationListRPC {
    @Override
    public void list(final Action<List<Conversation>> listener) {
        final Chain2 chain = Chain2.startEmpty().next(new ConversationListRequest().startAction())
                .end(new EndConsumer<TopDataWrap<ConversationListResponse>>() {
                    @Override
                    public void end(TopDataWrap<ConversationListResponse> wrap) {
                        if (wrap.isDataOk()) {
                            listener.done(wrap.data.getConversations());
                        } else {
                            IMServiceEngine.getInstance().getLog().e("ConversationList", wrap.status_code + " " + wrap.status_message);
                        }
                    }
                });
        // Adds the SDK's default error handling to the chain before it is run.
        chain.filter(ApiHandler.defaultErrorListener());
        chain.execute();
    }
}
