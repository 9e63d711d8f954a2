/*
 * Each builder returns a Supplier rather than the call itself, so a caller asks get() for the
 * remote call at the moment it uses it. ChannelModule.initTopics, for one, checks
 * buildConversationLister for null and then calls get().list. The seven builders cover reading and
 * listing conversations, and loading, reading, revoking, sending and deleting messages.
 */
package com.milavan.wireless.im.module.rpc;

import com.milavan.wireless.im.conversation.rpc.ConversationListRPC;
import com.milavan.wireless.im.conversation.rpc.ConversationReadRPC;
import com.milavan.wireless.im.message.rpc.MessageDeleteRPC;
import com.milavan.wireless.im.message.rpc.MessageLoaderRPC;
import com.milavan.wireless.im.message.rpc.MessageReadRPC;
import com.milavan.wireless.im.message.rpc.MessageRevokeRPC;
import com.milavan.wireless.im.message.rpc.MessageSendRPC;
import com.milavan.wireless.im.module.IModule;
import com.milavan.wireless.im.support.Supplier;

/**
 * The transport: each builder gives the supplier of one remote call, or null when the host has
 * none.
 */
public interface IRPCModule extends IModule {
    Supplier<ConversationReadRPC> buildConversationReader();

    Supplier<ConversationListRPC> buildConversationLister();

    Supplier<MessageLoaderRPC> buildMessageLoader();

    Supplier<MessageReadRPC> buildMessageReader();

    Supplier<MessageRevokeRPC> buildMessageRevoke();

    Supplier<MessageSendRPC> buildMessageSender();

    Supplier<MessageDeleteRPC> buildMessageDelete();
}
