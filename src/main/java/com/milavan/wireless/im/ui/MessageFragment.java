/*
 * Shows one session's messages and sends new ones. onCreate reads the arguments, and onCreateView
 * builds the list and the send bar, then hands the bar to registerFeatureLayout. onActivityCreated
 * obtains the conversation, marks it read, shows what is in memory and loads the first page.
 * onResume and onPause attach and detach the change listener and the active session. Every refresh
 * is posted to the main thread, where the session's non-HIDDEN messages replace the adapter's
 * rows. The adapter turns each row into a creator key plus direction, and that string's index is
 * the RecyclerView view type it later maps back to a creator.
 */
package com.milavan.wireless.im.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.sdk.user.R;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.ConversationType;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageService;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.creator.BaseMessageCreator;
import com.milavan.wireless.im.message.creator.MessageContent;
import com.milavan.wireless.im.message.creator.MessageCreator;
import com.milavan.wireless.im.message.creator.MessageCreatorFactory;
import com.milavan.wireless.im.message.creator.NavMessageContent;
import com.milavan.wireless.im.message.creator.TextMessageCreator;
import com.milavan.wireless.im.message.rpc.LoadRPCListener;
import com.milavan.wireless.im.message.rpc.SendRPCListener;
import com.milavan.wireless.im.module.monitor.SwitchModule;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.ui.viewholder.CallRecordViewHolder;
import com.milavan.wireless.im.ui.viewholder.MessageViewHolder;
import com.milavan.wireless.im.ui.viewholder.OnBindViewHolderListener;
import com.milavan.wireless.im.ui.viewholder.OnViewHolderCreateListener;
import com.milavan.wireless.im.ui.viewholder.PaTextImageViewHolder;
import com.milavan.wireless.im.ui.viewholder.RedPacketViewHolder;
import com.milavan.wireless.im.ui.viewholder.TextViewHolder;
import com.milavan.wireless.im.ui.viewholder.UserViewHolder;
import com.milavan.wireless.im.ui.viewholder.ViewHolderCreator;
import com.milavan.wireless.im.ui.widget.ChatSendBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One conversation's chat: the messages the engine keeps for the session (loaded when the page
 * opens, refreshed on every change) and the send bar. Rows are made by the view holder creators
 * registered per message type (and, for NAVIGATION, per card flag); red packets only while the
 * switch module shows them.
 * Arguments: "SessionId", "targetContact", "conversationType", "im_load_message_page_size".
 */
public class MessageFragment extends Fragment {

    /**
     * Implemented by the hosting activity; it is called on the main thread at most once per
     * fragment instance, after the first successful load.
     */
    public interface OnMessageLoadListener {
        /**
         * The first page of the chat has been loaded.
         */
        void onMessageLoaded();
    }

    /**
     * Used when the "im_load_message_page_size" argument is absent.
     */
    public static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * Adapter updates and scrolls are posted here so they run on the main thread whatever thread
     * the engine's callbacks come on. Posts run in order, which scrollLater relies on.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Keys are a MessageType's text, or text + "#" + flag for navigation cards; each value maps
     * isSend to a ViewHolderCreator. A later put with the same key replaces the earlier one. TEXT
     * is registered in the constructor and never removed, so the TEXT fallback in creatorKey
     * always finds a creator.
     */
    private final Map<String, Func<Boolean, ViewHolderCreator>> creators = new HashMap<>();
    /**
     * Copy-on-write lists let listeners be added while a bind or create loop is running, without a
     * ConcurrentModificationException.
     */
    private final List<OnBindViewHolderListener> bindListeners = new CopyOnWriteArrayList<>();
    private final List<OnViewHolderCreateListener> createListeners = new CopyOnWriteArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private RecyclerView recyclerView;
    /**
     * Stays 0 when no arguments are given, since Bundle.getLong defaults to 0.
     */
    private long sessionId;
    private Contact target;
    private ConversationType conversationType = ConversationType.P2P;
    private int pageSize = DEFAULT_PAGE_SIZE;
    /**
     * Guards onMessageLoaded so that a second successful load does not call it again.
     */
    private boolean loaded;

    /**
     * The engine passes the id of the changed session. It is unboxed and compared with this chat's
     * id, and changes to any other session are ignored.
     */
    private final Action<Long> messageListener = new Action<Long>() {
        @Override
        public void done(Long changedSession) {
            if (changedSession == sessionId) {
                refresh();
            }
        }
    };

    /**
     * The kind numbers select the holder class in textCreator: 0 text, 1 call record, 2
     * public-account text and image, 3 red packet. Because these run in the constructor, a
     * subclass's later registerViewHolder calls for the same types replace them.
     */
    public MessageFragment() {
        registerViewHolder(MessageType.TEXT, textCreator(0));
        registerViewHolder(MessageType.CALL_RECORD, textCreator(1));
        registerViewHolder(MessageType.PA_TEXT_IMAGE, textCreator(2));
        registerViewHolder(MessageType.RED_PACKET, textCreator(3));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            sessionId = args.getLong("SessionId");
            target = (Contact) args.getSerializable("targetContact");
            // A missing or null type keeps the P2P default.
            ConversationType type = (ConversationType) args.getSerializable("conversationType");
            if (type != null) {
                conversationType = type;
            }
            pageSize = args.getInt("im_load_message_page_size", DEFAULT_PAGE_SIZE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list gets height 0 with weight 1, so it fills whatever the send bar, added below it,
        // leaves.
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first touch of a gesture is reported. Returning false leaves the event
                // to the RecyclerView, so scrolling still works.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onListViewClick();
                }
                return false;
            }
        });
        root.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        ChatSendBar sendBar = new ChatSendBar(inflater.getContext());
        root.addView(sendBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Called after the bar is in the layout, so a subclass can add its boards to a bar that is
        // already attached.
        registerFeatureLayout(sendBar);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without an initialised engine nothing is loaded; onResume and refresh make the same
        // check.
        if (!IMServiceEngine.isInitSuccess()) {
            return;
        }
        Conversation conversation = IMServiceEngine.getInstance().getConversationService().obtain(sessionId);
        // The conversation type is stored as the enum's text form.
        conversation.setConversationType(conversationType.getText());
        // the chat knows its peer: the list's row shows the name
        if (conversation.getTitle() == null && target != null) {
            conversation.setPeer(target);
        }
        // the chat on screen: what came before is read
        IMServiceEngine.getInstance().getConversationService().createReader().read(String.valueOf(sessionId));
        // Shows what the message service already holds before the load answers. onSuccess itself
        // does not refresh the list; it only reports the first load.
        refresh();
        IMServiceEngine.getInstance().getMessageService().load(sessionId, 0, pageSize, new LoadRPCListener() {
            @Override
            public void onSuccess(List<Message> messages) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // getActivity() is null once the fragment is detached, and instanceof then
                        // fails, so a late answer is dropped. loaded stays false when the activity
                        // is not a listener.
                        if (!loaded && getActivity() instanceof OnMessageLoadListener) {
                            loaded = true;
                            ((OnMessageLoadListener) getActivity()).onMessageLoaded();
                        }
                    }
                });
            }

            // Load errors are ignored, and the list keeps whatever refresh showed.
            @Override
            public void onError(String code, String reason) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (IMServiceEngine.isInitSuccess()) {
            MessageService service = IMServiceEngine.getInstance().getMessageService();
            // While this chat is visible the service is told its session, and onPause resets it to
            // 0. The listener is added here and removed in onPause, so no refreshes are posted
            // while the chat is paused.
            service.setActiveSession(sessionId);
            service.addMessageListener(messageListener);
            // Picks up changes made while the chat was paused and the listener was detached.
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (IMServiceEngine.isInitSuccess()) {
            MessageService service = IMServiceEngine.getInstance().getMessageService();
            service.setActiveSession(0);
            service.removeMessageListener(messageListener);
        }
    }

    /**
     * The send bar is made; a subclass adds its boards here. Text typed in the bar is sent.
     */
    public void registerFeatureLayout(ChatSendBar sendBar) {
        // Each typed text becomes a TextMessageCreator for this session. A subclass that overrides
        // this method must call super to keep text sending.
        sendBar.setOnSendListener(new Action<String>() {
            @Override
            public void done(final String text) {
                getMessageSendProxy().sendMessage(new MessageCreatorFactory() {
                    @Override
                    public MessageCreator fetch(long sessionId, Contact self) {
                        return new TextMessageCreator(self, sessionId, text);
                    }
                });
            }
        });
    }

    /**
     * The list was touched.
     */
    public void onListViewClick() {
    }

    /**
     * Replaces any creator already registered for the type. Holders that already exist keep the
     * creator they were made with; only new holders use the new one.
     */
    public void registerViewHolder(MessageType type, Func<Boolean, ViewHolderCreator> creator) {
        creators.put(type.getText(), creator);
    }

    /**
     * creatorKey builds the same key from a card's flag, for example the NAVIGATION text +
     * "#coupon" for flag "coupon". A card without content looks up flag "null".
     */
    public void registerNavViewHolder(MessageType type, String flag, Func<Boolean, ViewHolderCreator> creator) {
        creators.put(type.getText() + "#" + flag, creator);
    }

    public void addOnBindViewHolderListener(OnBindViewHolderListener listener) {
        bindListeners.add(listener);
    }

    public void addOnViewHolderCreateListener(OnViewHolderCreateListener listener) {
        createListeners.add(listener);
    }

    public void scrollToLatestMessage() {
        // Does nothing before onCreateView has run or while the list is empty.
        if (recyclerView != null && adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Given to every row holder. A resend goes through the same send path, which fills in the
     * receiver only if it is still unset.
     */
    public MessageReSendProxy getMessageReSendProxy() {
        return new MessageReSendProxy() {
            @Override
            public void reSend(Message message) {
                send(message);
            }
        };
    }

    /**
     * A new proxy is made on each call; it keeps no state beyond the fragment it belongs to.
     */
    public MessageSendProxy getMessageSendProxy() {
        return new MessageSendProxy();
    }

    /**
     * Sends new messages of this chat, made by the engine's pipelines from the caller's creator.
     */
    public class MessageSendProxy {
        public void sendMessage(MessageCreatorFactory factory) {
            // The factory gets only the user id of the sender. The engine's message service then
            // builds the Message from the factory's creator.
            Contact self = new Contact();
            self.setUserId(IMServiceEngine.getInstance().getUserId());
            MessageCreator creator = factory.fetch(sessionId, self);
            Message message = IMServiceEngine.getInstance().getMessageService().create(creator);
            send(message);
        }

        /**
         * A card of the given flag; HIDDEN cards are sent but not listed.
         */
        public void sendNavCard(final MsgDisplayType displayType, final String flag, final String navUrl,
                                final Map<String, String> bizData) {
            // An anonymous creator fixes the type to NAVIGATION and fills the card content. It
            // then sets the display type on the message that super.get() built, so refresh can
            // leave HIDDEN cards out.
            sendMessage(new MessageCreatorFactory() {
                @Override
                public MessageCreator fetch(long sessionId, Contact self) {
                    return new BaseMessageCreator(self, sessionId) {
                        @Override
                        public MessageType getMessageType() {
                            return MessageType.NAVIGATION;
                        }

                        @Override
                        public MessageContent setupMessageContent() {
                            NavMessageContent content = new NavMessageContent();
                            content.setFlag(flag);
                            content.setNavUrl(navUrl);
                            content.setBizData(bizData);
                            return content;
                        }

                        @Override
                        public Message get() {
                            Message message = super.get();
                            message.setDisplayType(displayType);
                            return message;
                        }
                    };
                }
            });
        }
    }

    private void send(Message message) {
        // Without a target nothing is filled in. A receiver user id of 0 counts as unset.
        if (target != null) {
            if (message.getReceiver() == null) {
                message.setReceiver(target);
            }
            if (message.getReceiverUserId() == 0) {
                message.setReceiverUserId(target.getUserId());
            }
        }
        IMServiceEngine.getInstance().getMessageService().send(message, new SendRPCListener() {
            @Override
            public void onSuccess(Message sent) {
                scrollLater();
            }

            @Override
            public void onError(String code, String reason) {
                refresh();
            }
        });
        // The pending message is shown and scrolled to at once. The service's answer then scrolls
        // again on success, or refreshes on error.
        refresh();
        scrollLater();
    }

    /**
     * Posted after the refresh that precedes it, so the handler's order ensures the adapter holds
     * the new list when the scroll runs.
     */
    private void scrollLater() {
        main.post(new Runnable() {
            @Override
            public void run() {
                scrollToLatestMessage();
            }
        });
    }

    /**
     * Checks the engine again when the post runs, because it may not be ready by then. The full
     * list is rebuilt each time, and notifyDataSetChanged redraws every row.
     */
    private void refresh() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!IMServiceEngine.isInitSuccess()) {
                    return;
                }
                List<Message> shown = new ArrayList<>();
                for (Message message : IMServiceEngine.getInstance().getMessageService().getMessages(sessionId)) {
                    if (message.getDisplayType() != MsgDisplayType.HIDDEN) {
                        shown.add(message);
                    }
                }
                adapter.bind(shown);
            }
        });
    }

    private Func<Boolean, ViewHolderCreator> textCreator(final int kind) {
        return new Func<Boolean, ViewHolderCreator>() {
            @Override
            public ViewHolderCreator map(Boolean isSend) {
                // Sent messages are drawn on the right and received ones on the left. Each holder
                // gets its own resend proxy.
                final UserViewHolder.ViewDirection direction = isSend ? UserViewHolder.ViewDirection.Right
                        : UserViewHolder.ViewDirection.Left;
                return new ViewHolderCreator() {
                    @Override
                    public MessageViewHolder create(View convertView) {
                        switch (kind) {
                            case 1:
                                return new CallRecordViewHolder(convertView, direction, getMessageReSendProxy());
                            case 2:
                                return new PaTextImageViewHolder(convertView, direction, getMessageReSendProxy());
                            case 3:
                                return new RedPacketViewHolder(convertView, direction, getMessageReSendProxy());
                            default:
                                return new TextViewHolder(convertView, direction, getMessageReSendProxy());
                        }
                    }
                };
            }
        };
    }

    /**
     * The key of a message's creator: its type, a card's type and flag; red packets while the
     * switch hides them, and types without a creator, fall back to text.
     */
    private String creatorKey(Message message) {
        // Example: a NAVIGATION card with flag "coupon" gets the key NAVIGATION-text + "#coupon",
        // and if no creator is registered for that key it falls back to TEXT.
        String key = message.getMsgType().getText();
        if (MessageType.NAVIGATION.equals(message.getMsgType())) {
            NavMessageContent nav = message.getMessageContent(NavMessageContent.class);
            key = key + "#" + (nav == null ? null : nav.getFlag());
        }
        // Red packets fall back to text when there is no switch module, or when it answers false.
        // The argument false is the answer the switch gives when it cannot tell. The check runs on
        // every getItemViewType, so a changed switch applies at the next bind.
        if (MessageType.RED_PACKET.equals(message.getMsgType())) {
            SwitchModule switches = IMServiceEngine.getInstance().getSwitchModule();
            if (switches == null || !switches.isRedPacketFeatureShow(false)) {
                return MessageType.TEXT.getText();
            }
        }
        return creators.containsKey(key) ? key : MessageType.TEXT.getText();
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {
        private final List<Message> messages = new ArrayList<>();
        /**
         * Each distinct key + direction string gets the index at which it was first seen, and that
         * index is the view type. The list only grows, so an index keeps its meaning for the
         * adapter's lifetime.
         */
        private final List<String> viewTypes = new ArrayList<>();

        void bind(List<Message> list) {
            messages.clear();
            messages.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        /**
         * One view type per creator key and direction.
         */
        @Override
        public int getItemViewType(int position) {
            Message message = messages.get(position);
            // Example: a received TEXT row first gets type 0, a sent TEXT row then gets type 1,
            // and the next received TEXT row reuses type 0.
            String type = creatorKey(message) + (message.isMsgSender() ? ">" : "<");
            int index = viewTypes.indexOf(type);
            if (index < 0) {
                viewTypes.add(type);
                index = viewTypes.size() - 1;
            }
            return index;
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Dropping the final direction character gives back the creator key. creatorKey only
            // returns keys present in the map, or TEXT, so the lookup does not miss.
            String type = viewTypes.get(viewType);
            boolean isSend = type.endsWith(">");
            ViewHolderCreator creator = creators.get(type.substring(0, type.length() - 1)).map(isSend);
            // Every row inflates the same item layout. The creator's holder fills its stub before
            // the create listeners see it.
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_message_item, parent, false);
            MessageViewHolder holder = creator.create(item);
            holder.inflateStub();
            for (OnViewHolderCreateListener listener : createListeners) {
                listener.onCreate(holder);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            Message message = messages.get(position);
            // The bind listeners are chained: each beforeBind receives the message the previous
            // one returned. The holder binds the final result, and every afterBind receives that
            // same final message.
            for (OnBindViewHolderListener listener : bindListeners) {
                message = listener.beforeBind(message);
            }
            holder.bindData(message);
            for (OnBindViewHolderListener listener : bindListeners) {
                listener.afterBind(message);
            }
        }
    }
}
