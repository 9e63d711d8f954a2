/*
 * Holds an in-memory map from session id to that session's messages and routes every change
 * through it. send files a message before its RPC and again with the server's copy; load and
 * onPulled file server pages, and read and revoke update statuses. Each RPC is built anew per call
 * from the engine's RPC module, and a missing module or builder ends the call early, with an error
 * to the listener where there is one. The map is guarded by locking on itself. Listeners and
 * pipelines live in copy-on-write lists, so they can change while being iterated.
 */
package com.milavan.wireless.im.message;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.message.creator.MessageCreatePipeline;
import com.milavan.wireless.im.message.creator.MessageCreator;
import com.milavan.wireless.im.message.rpc.LoadRPCListener;
import com.milavan.wireless.im.message.rpc.MessageLoaderRPC;
import com.milavan.wireless.im.message.rpc.MessageReadRPC;
import com.milavan.wireless.im.message.rpc.MessageRevokeRPC;
import com.milavan.wireless.im.message.rpc.MessageSendRPC;
import com.milavan.wireless.im.message.rpc.ReadRPCListener;
import com.milavan.wireless.im.message.rpc.SendRPCListener;
import com.milavan.wireless.im.module.rpc.IRPCModule;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Supplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the messages of each session; creates (through the pipelines), sends, loads, reads and
 * revokes them through the RPC module. Listeners hear the id of every session whose messages
 * changed.
 */
public class MessageService {
    private static final String TAG = "MessageService";

    private final IMServiceEngine engine;
    private final List<MessageCreatePipeline> pipelines = new CopyOnWriteArrayList<>();
    /**
     * Session id to its messages, kept sorted by gmtCreate; touched only inside synchronized
     * (sessions).
     */
    private final Map<Long, List<Message>> sessions = new HashMap<>();
    private final List<Action<Long>> listeners = new CopyOnWriteArrayList<>();
    /**
     * Written by setActiveSession and read by onPulled without a lock; volatile makes the latest
     * write visible to the reader.
     */
    private volatile long activeSessionId;

    public MessageService(IMServiceEngine engine) {
        this.engine = engine;
    }

    public void addMessageCreatePipeline(MessageCreatePipeline pipeline) {
        // Null and an already added pipeline (by equals) are ignored, so each one runs at most
        // once per message.
        if (pipeline != null && !pipelines.contains(pipeline)) {
            pipelines.add(pipeline);
        }
    }

    public void removeMessageCreatePipeline(MessageCreatePipeline pipeline) {
        pipelines.remove(pipeline);
    }

    public void addMessageListener(Action<Long> listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(Action<Long> listener) {
        listeners.remove(listener);
    }

    /**
     * The session whose chat is on screen: its incoming messages are read as they arrive. 0: none.
     */
    public void setActiveSession(long sessionId) {
        activeSessionId = sessionId;
    }

    /**
     * A new message from the creator, passed through every pipeline in the order they were added.
     */
    public Message create(MessageCreator creator) {
        // With no pipelines the creator's message is returned as is; each pipeline gets the
        // previous one's return value, so a null return is passed on.
        Message message = creator.get();
        for (MessageCreatePipeline pipeline : pipelines) {
            message = pipeline.apply(message);
        }
        return message;
    }

    public List<Message> getMessages(long sessionId) {
        synchronized (sessions) {
            List<Message> list = sessions.get(sessionId);
            // Returns a copy of the list, so callers cannot reorder the stored one, but the
            // Message objects are the stored ones; an unknown session gives an empty list.
            return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
        }
    }

    /**
     * Files the message as sending (a resend keeps SEND_FAILED, so its request goes out as a retry)
     * and sends it; the result (sent, or SEND_FAILED) is filed too.
     */
    public void send(final Message message, final SendRPCListener listener) {
        message.setStatus(message.getStatus() == MessageStatus.SEND_FAILED ? MessageStatus.SEND_FAILED : MessageStatus.SENDING);
        final long localSession = message.getSessionId();
        // Filed before the RPC so the chat shows it at once; a resend of the same object replaces
        // its earlier entry through indexOf.
        store(localSession, Collections.singletonList(message));
        // rpc() or its builder may be null; get() then yields null and the send fails with no_rpc
        // before any request.
        MessageSendRPC rpc = get(rpc() == null ? null : rpc().buildMessageSender());
        if (rpc == null) {
            fail(message, listener, "no_rpc", "no send RPC");
            return;
        }
        rpc.send(message, new SendRPCListener() {
            @Override
            public void onSuccess(Message sent) {
                // store below only touches the server's session, so the list the message was first
                // filed in is handled here by move.
                if (sent.getSessionId() != localSession) {
                    move(localSession, sent);
                }
                // indexOf matches the server's copy to the filed entry by identity, msgId or local
                // key; when one agrees it replaces the entry instead of adding a second.
                store(sent.getSessionId(), Collections.singletonList(sent));
                // Unread delta 0: the user's own message adds nothing to the unread count.
                engine.getConversationService().onMessages(sent.getSessionId(), Collections.singletonList(sent), 0);
                changed(sent.getSessionId());
                if (listener != null) {
                    listener.onSuccess(sent);
                }
            }

            @Override
            public void onError(String code, String reason) {
                fail(message, listener, code, reason);
            }
        });
    }

    /**
     * Loads a page of a session's messages from the server and files them.
     */
    public void load(final long sessionId, long startIndex, int count, final LoadRPCListener listener) {
        MessageLoaderRPC rpc = get(rpc() == null ? null : rpc().buildMessageLoader());
        if (rpc == null) {
            if (listener != null) {
                listener.onError("no_rpc", "no load RPC");
            }
            return;
        }
        rpc.load(sessionId, startIndex, count, new LoadRPCListener() {
            @Override
            public void onSuccess(List<Message> messages) {
                onPulled(sessionId, messages);
                if (listener != null) {
                    listener.onSuccess(messages);
                }
            }

            @Override
            public void onError(String code, String reason) {
                engine.getLog().e(TAG, "load " + sessionId + " failed: " + code + " " + reason);
                if (listener != null) {
                    listener.onError(code, reason);
                }
            }
        });
    }

    /**
     * Files messages that came from the server. Incoming ones not seen before and not read count
     * as unread, unless their session is on screen: then they are read at once.
     */
    public void onPulled(long sessionId, List<Message> messages) {
        // A null page files nothing and tells neither the conversation service nor the listeners.
        if (messages == null) {
            return;
        }
        List<Long> unread = new ArrayList<>();
        for (Message message : messages) {
            if (message.getAuthorUserId() == engine.getUserId()) {
                message.setMsgSender(true);
            }
            // Checked before store below, or contains would find every message of this page.
            // Example: three incoming messages, one already filed and one READ, leave one unread.
            if (!message.isMsgSender() && message.getStatus() != MessageStatus.READ && !contains(sessionId, message)) {
                unread.add(message.getMsgId());
            }
        }
        store(sessionId, messages);
        boolean active = sessionId == activeSessionId;
        // With the session on screen the unread delta is 0, because these messages are marked read
        // right after.
        engine.getConversationService().onMessages(sessionId, messages, active ? 0 : unread.size());
        if (active && !unread.isEmpty()) {
            // Only the newly counted ids go to the server; filed or READ ones are left out.
            read(sessionId, unread);
        }
        changed(sessionId);
    }

    /**
     * Marks messages read on the server, then here.
     */
    public void read(final long sessionId, List<Long> msgIds) {
        MessageReadRPC rpc = get(rpc() == null ? null : rpc().buildMessageReader());
        if (rpc == null) {
            // No RPC: nothing is marked, and the caller is not told.
            return;
        }
        rpc.read(sessionId, msgIds, new ReadRPCListener() {
            @Override
            public void onSuccess(List<Long> ids) {
                synchronized (sessions) {
                    // getMessages copies the list but not the messages, so setting status here
                    // changes the stored ones; the outer lock keeps store from running meanwhile.
                    for (Message message : getMessages(sessionId)) {
                        // Only ids the server returns are marked, which may be fewer than those
                        // asked for.
                        if (ids.contains(message.getMsgId())) {
                            message.setStatus(MessageStatus.READ);
                        }
                    }
                }
                changed(sessionId);
            }

            @Override
            public void onError(String code, String reason) {
                // Failures are only logged; statuses stay as they were and listeners are not told.
                engine.getLog().e(TAG, "read " + sessionId + " failed: " + code + " " + reason);
            }
        });
    }

    public void revoke(Message message, final MessageRevokeRPC.RevokeRPCListener listener) {
        MessageRevokeRPC rpc = get(rpc() == null ? null : rpc().buildMessageRevoke());
        if (rpc == null) {
            if (listener != null) {
                listener.onError("no_rpc", "no revoke RPC");
            }
            return;
        }
        rpc.revoke(message, new MessageRevokeRPC.RevokeRPCListener() {
            @Override
            public void onSuccess(boolean revoked, Message revokedMessage) {
                if (revoked) {
                    // Sets REVOKED on the message the callback returns and tells listeners its
                    // session; a false revoked changes nothing here but is still passed on.
                    revokedMessage.setStatus(MessageStatus.REVOKED);
                    changed(revokedMessage.getSessionId());
                }
                if (listener != null) {
                    listener.onSuccess(revoked, revokedMessage);
                }
            }

            @Override
            public void onError(String code, String reason) {
                if (listener != null) {
                    listener.onError(code, reason);
                }
            }
        });
    }

    public void clear() {
        synchronized (sessions) {
            // Drops every session's messages; listeners are not told, and pipelines, listeners and
            // the active session remain.
            sessions.clear();
        }
    }

    private void fail(Message message, SendRPCListener listener, String code, String reason) {
        // Set before changed runs, so listeners reading the session see SEND_FAILED; the message
        // stays filed, so it can be resent.
        message.setStatus(MessageStatus.SEND_FAILED);
        engine.getLog().e(TAG, "send failed: " + code + " " + reason);
        changed(message.getSessionId());
        if (listener != null) {
            listener.onError(code, reason);
        }
    }

    private boolean contains(long sessionId, Message message) {
        synchronized (sessions) {
            List<Message> list = sessions.get(sessionId);
            // Same match rules as store, so unread counting and filing agree on which messages are
            // known.
            return list != null && indexOf(list, message) >= 0;
        }
    }

    /**
     * Adds or replaces (same server id, or same local key) messages, kept in time order.
     */
    private void store(long sessionId, List<Message> messages) {
        synchronized (sessions) {
            List<Message> list = sessions.get(sessionId);
            // A session's list is created on first store, even when the page is empty.
            if (list == null) {
                list = new ArrayList<>();
                sessions.put(sessionId, list);
            }
            for (Message message : messages) {
                // Example: a pulled message with msgId 42 replaces the filed one with msgId 42 at
                // that index; one with no match is appended, and the sort below places it.
                int index = indexOf(list, message);
                if (index >= 0) {
                    list.set(index, message);
                } else {
                    list.add(message);
                }
            }
            // Sorted on every store; Collections.sort is stable, so messages with equal gmtCreate
            // keep the order they were filed in.
            Collections.sort(list, new Comparator<Message>() {
                @Override
                public int compare(Message a, Message b) {
                    return Long.compare(a.getGmtCreate(), b.getGmtCreate());
                }
            });
        }
    }

    private void move(long fromSession, Message message) {
        synchronized (sessions) {
            List<Message> list = sessions.get(fromSession);
            if (list != null) {
                // Removes by equals, not by the indexOf rules; a session with no list is left
                // alone.
                list.remove(message);
            }
        }
    }

    private static int indexOf(List<Message> list, Message message) {
        for (int i = 0; i < list.size(); i++) {
            Message m = list.get(i);
            // msgId 0 is skipped because a message holds 0 until setMsgId, so messages without a
            // server id would otherwise all match each other. Example: two drafts with msgId 0 and
            // different keys stay apart.
            if (m == message
                    || (message.getMsgId() != 0 && m.getMsgId() == message.getMsgId())
                    || (message.getLocalUniqueKey() != null && message.getLocalUniqueKey().equals(m.getLocalUniqueKey()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Public so other code can announce a change; listeners run on the caller's thread, over a
     * snapshot of the copy-on-write list.
     */
    public void changed(long sessionId) {
        for (Action<Long> listener : listeners) {
            listener.done(sessionId);
        }
    }

    private IRPCModule rpc() {
        return engine.getRpcModule();
    }

    private static <T> T get(Supplier<T> supplier) {
        // A null supplier gives null, and each caller treats that as no RPC.
        return supplier == null ? null : supplier.get();
    }
}
