/*
 * Parameters for the conversation-read call, naming the conversation and user;
 * TopConversationReadRPC sends one per read and drops the typed ConversationReadResponse.
 */
package com.milavan.sdk.im.conversation.read;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * 标记进入对话
 */
public class ConversationReadRequest extends ApiBaseParam<ConversationReadResponse> {

    public String conversation_id;

    public long user_id;

    /**
     * TopConversationReadRPC passes its session id in as conversation_id.
     */
    public ConversationReadRequest(String conversation_id, long user_id) {
        this.conversation_id = conversation_id;
        this.user_id = user_id;
    }

    public String getConversation_id() {
        return conversation_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setConversation_id(String conversation_id) {
        this.conversation_id = conversation_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.conversation.read";
    }
}
