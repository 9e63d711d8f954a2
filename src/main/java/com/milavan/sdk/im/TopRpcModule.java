/*
 * Supplies the IM engine's RPC layer: each build method returns a Supplier whose get() creates a
 * new Top-prefixed RPC object, so every call hands out a fresh instance for conversation read,
 * conversation list, message load, read, revoke and send. buildMessageDelete returns null rather
 * than a supplier. initialize reports success for any extra map and keeps no state, and recycle
 * does nothing, so the module can be created and used in any order.
 */
package com.milavan.sdk.im;

import com.milavan.sdk.im.conversation.list.TopConversationListRPC;
import com.milavan.sdk.im.conversation.read.TopConversationReadRPC;
import com.milavan.sdk.im.load.TopMessageLoadRPC;
import com.milavan.sdk.im.read.TopMessageReadRPC;
import com.milavan.sdk.im.revoke.TopMessageRevokeRPC;
import com.milavan.sdk.im.send.TopMessageSendRPC;
import com.milavan.wireless.im.conversation.rpc.ConversationListRPC;
import com.milavan.wireless.im.conversation.rpc.ConversationReadRPC;
import com.milavan.wireless.im.message.rpc.MessageDeleteRPC;
import com.milavan.wireless.im.message.rpc.MessageLoaderRPC;
import com.milavan.wireless.im.message.rpc.MessageReadRPC;
import com.milavan.wireless.im.message.rpc.MessageRevokeRPC;
import com.milavan.wireless.im.message.rpc.MessageSendRPC;
import com.milavan.wireless.im.module.rpc.IRPCModule;
import com.milavan.wireless.im.support.Supplier;

import java.util.Map;

public class TopRpcModule implements IRPCModule {
    @Override
    public Supplier<ConversationReadRPC> buildConversationReader() {
        return new Supplier<ConversationReadRPC>() {
            @Override
            public ConversationReadRPC get() {
                return new TopConversationReadRPC();
            }
        };
    }

    @Override
    public Supplier<ConversationListRPC> buildConversationLister() {
        return new Supplier<ConversationListRPC>() {
            @Override
            public ConversationListRPC get() {
                return new TopConversationListRPC();
            }
        };
    }

    @Override
    public Supplier<MessageLoaderRPC> buildMessageLoader() {
        return new Supplier<MessageLoaderRPC>() {
            @Override
            public MessageLoaderRPC get() {
                return new TopMessageLoadRPC();
            }
        };
    }

    @Override
    public boolean initialize(Map<String, Object> extra) {
        return true;
    }

    @Override
    public Supplier<MessageReadRPC> buildMessageReader() {
        return new Supplier<MessageReadRPC>() {
            @Override
            public MessageReadRPC get() {
                return new TopMessageReadRPC();
            }
        };
    }

    @Override
    public Supplier<MessageRevokeRPC> buildMessageRevoke() {
        return new Supplier<MessageRevokeRPC>() {
            @Override
            public MessageRevokeRPC get() {
                return new TopMessageRevokeRPC();
            }
        };
    }

    @Override
    public Supplier<MessageSendRPC> buildMessageSender() {
        return new Supplier<MessageSendRPC>() {
            @Override
            public MessageSendRPC get() {
                return new TopMessageSendRPC();
            }
        };
    }

    @Override
    public Supplier<MessageDeleteRPC> buildMessageDelete() {
        return null;
    }

    @Override
    public void recycle() {

    }
}
