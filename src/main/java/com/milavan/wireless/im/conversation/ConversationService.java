package com.milavan.wireless.im.conversation;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.rpc.ConversationReadRPC;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.support.Supplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the user's conversations with their unread counts and tells the unread listeners of
 * every change.
 */
public class ConversationService {
    private final IMServiceEngine engine;
    private final Map<Long, Conversation> conversations = new LinkedHashMap<>();
    private final List<UnreadCountChangeListener> unreadListeners = new CopyOnWriteArrayList<>();
    private volatile UnreadCountChangeDetailListener detailListener;

    public ConversationService(IMServiceEngine engine) {
        this.engine = engine;
    }

    /**
     * Adds a listener; it hears the current total at once, with firstLoaded true.
     */
    public void registerUnreadCountListener(UnreadCountChangeListener listener) {
        if (listener == null || unreadListeners.contains(listener)) {
            return;
        }
        unreadListeners.add(listener);
        listener.onChange(true, getTotalUnreadCount());
    }

    public void unregisterUnreadCountListener(UnreadCountChangeListener listener) {
        unreadListeners.remove(listener);
    }

    public void registerUnreadChangeDetailListener(UnreadCountChangeDetailListener listener) {
        detailListener = listener;
        if (listener != null) {
            listener.onChange(getUnreadConversations());
        }
    }

    public void unregisterUnreadChangeDetailListener() {
        detailListener = null;
    }

    public Reader createReader() {
        return new Reader();
    }

    public Loader createLoader() {
        return new Loader();
    }

    /**
     * The conversation of a session, made when it is new.
     */
    public Conversation obtain(long sessionId) {
        synchronized (conversations) {
            Conversation conversation = conversations.get(sessionId);
            if (conversation == null) {
                conversation = new Conversation(sessionId);
                conversations.put(sessionId, conversation);
            }
            return conversation;
        }
    }

    public Conversation getConversation(long sessionId) {
        synchronized (conversations) {
            return conversations.get(sessionId);
        }
    }

    /**
     * Files messages of one session: the latest becomes the conversation's last message, the peer
     * is taken from them, and unread incoming ones are added to its unread count.
     */
    public void onMessages(long sessionId, List<Message> messages, int newUnread) {
        Conversation conversation = obtain(sessionId);
        synchronized (conversations) {
            for (Message message : messages) {
                if (conversation.getLastMessage() == null
                        || message.getGmtCreate() >= conversation.getLastMessage().getGmtCreate()) {
                    conversation.setLastMessage(message);
                }
                Contact peer = message.isMsgSender() ? message.getReceiver() : message.getAuthor();
                if (peer != null && (conversation.getPeer() == null || peer.getUserNick() != null)) {
                    conversation.setPeer(peer);
                }
            }
            conversation.setUnreadCount(conversation.getUnreadCount() + newUnread);
        }
        if (newUnread > 0) {
            notifyUnread();
        }
    }

    /**
     * Files the server's conversations as it has them (type, peer, unread count, last message).
     */
    public void onList(List<Conversation> list) {
        synchronized (conversations) {
            for (Conversation conversation : list) {
                conversations.put(conversation.getSessionId(), conversation);
            }
        }
        notifyUnread();
    }

    public int getTotalUnreadCount() {
        int total = 0;
        synchronized (conversations) {
            for (Conversation conversation : conversations.values()) {
                total += conversation.getUnreadCount();
            }
        }
        return total;
    }

    public List<UnreadCountConversation> getUnreadConversations() {
        List<UnreadCountConversation> list = new ArrayList<>();
        synchronized (conversations) {
            for (Conversation c : conversations.values()) {
                list.add(new UnreadCountConversation(c.getConversationId(), c.getConversationType(), c.getUnreadCount()));
            }
        }
        return list;
    }

    public void notifyUnread() {
        int total = getTotalUnreadCount();
        for (UnreadCountChangeListener listener : unreadListeners) {
            listener.onChange(false, total);
        }
        UnreadCountChangeDetailListener detail = detailListener;
        if (detail != null) {
            detail.onChange(getUnreadConversations());
        }
    }

    public void clear() {
        synchronized (conversations) {
            conversations.clear();
        }
    }

    /**
     * Marks a whole conversation read, here and on the server.
     */
    public class Reader {
        public void read(String conversationId) {
            long sessionId;
            try {
                sessionId = Long.parseLong(conversationId);
            } catch (NumberFormatException e) {
                engine.getLog().e("ConversationService", "not a conversation id: " + conversationId);
                return;
            }
            Conversation conversation = getConversation(sessionId);
            if (conversation != null && conversation.getUnreadCount() > 0) {
                conversation.setUnreadCount(0);
                notifyUnread();
            }
            Supplier<ConversationReadRPC> rpc = engine.getRpcModule() == null ? null
                    : engine.getRpcModule().buildConversationReader();
            if (rpc != null) {
                rpc.get().read(conversationId, engine.getUserId());
            }
        }
    }

    /**
     * Lists the conversations, the latest first.
     */
    public class Loader {
        public List<Conversation> querySession(long startIndex, int count) {
            List<Conversation> list;
            synchronized (conversations) {
                list = new ArrayList<>(conversations.values());
            }
            Collections.sort(list, new Comparator<Conversation>() {
                @Override
                public int compare(Conversation a, Conversation b) {
                    return Long.compare(b.getModifyTime(), a.getModifyTime());
                }
            });
            int from = (int) Math.min(Math.max(startIndex, 0), list.size());
            int to = Math.min(list.size(), from + Math.max(count, 0));
            return new ArrayList<>(list.subList(from, to));
        }
    }
}
