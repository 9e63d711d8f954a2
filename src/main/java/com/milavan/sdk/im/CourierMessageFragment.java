/*
 * Extends the IM message screen for courier conversations. newInstance packs session, contact,
 * send strategy, phone numbers, source, namespace and mail numbers into arguments that onCreate
 * reads back into fields. onActivityCreated registers the SMS-template view holder and listeners
 * that fill in default avatars and attach click actions to red-packet, call-record and text-image
 * holders. When the send bar arrives, sendStrategy and source decide whether the action bar shows
 * and whether the extra board holds phrases or SMS templates. A chosen template is either sent as
 * stored or first filled remotely, then sent as one message per non-empty content.
 */
package com.milavan.sdk.im;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.milavan.sdk.common.util.NetUtil;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.im.order.OrderCardViewHolderCreator;
import com.milavan.sdk.im.phrase.rpc.AddRequest;
import com.milavan.sdk.im.phrase.rpc.AddResponse;
import com.milavan.sdk.im.phrase.rpc.DeleteRequest;
import com.milavan.sdk.im.phrase.rpc.DeleteResponse;
import com.milavan.sdk.im.redpacket.OnRedPacketMessageClickHandler;
import com.milavan.sdk.im.template.SmsTemplateAdapter;
import com.milavan.sdk.im.template.SmsTemplateFragment;
import com.milavan.sdk.im.template.SmsTemplateMessageCreator;
import com.milavan.sdk.im.template.SmsTemplateViewHolderCreator;
import com.milavan.sdk.im.template.orm.DelivererMsgTemplate;
import com.milavan.sdk.im.template.rpc.send.TopAmsTemplateRPC;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.wireless.im.conversation.ConversationType;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.creator.MessageCreator;
import com.milavan.wireless.im.message.creator.MessageCreatorFactory;
import com.milavan.wireless.im.message.creator.PaTextImageMsgContent;
import com.milavan.wireless.im.phrase.FavoritePhrase;
import com.milavan.wireless.im.phrase.rpc.PhraseAdd;
import com.milavan.wireless.im.phrase.rpc.PhraseDelete;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.ui.MessageFragment;
import com.milavan.wireless.im.ui.phrase.PhraseFragment;
import com.milavan.wireless.im.ui.viewholder.CallRecordViewHolder;
import com.milavan.wireless.im.ui.viewholder.MessageViewHolder;
import com.milavan.wireless.im.ui.viewholder.OnBindViewHolderListener;
import com.milavan.wireless.im.ui.viewholder.OnViewHolderCreateListener;
import com.milavan.wireless.im.ui.viewholder.PaTextImageViewHolder;
import com.milavan.wireless.im.ui.viewholder.RedPacketViewHolder;
import com.milavan.wireless.im.ui.viewholder.UserViewHolder;
import com.milavan.wireless.im.ui.viewholder.ViewHolderCreator;
import com.milavan.wireless.im.ui.widget.ChatSendBar;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.ProcessFunction;

import java.util.ArrayList;
import java.util.List;

public class CourierMessageFragment extends MessageFragment {

    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    public static final String OPEN_SOURCE_KEY = "openSource";
    public static final String MAIL_NO_LIST = "mail_no_list";
    public static final String SEND_STRATEGY = "send_strategy";
    public static final String MOBILE_KEY = "mobile_key";
    public static final String TRANSIENT_KEY = "transientPhone";
    /**
     * Given by changeDefaultAvatar to any message author whose avatar is empty.
     */
    public static final String DEFAULT_AVATAR = "https://cdn.example/tfs/default-avatar-120-120" +
        ".png";
    /**
     * Strategy value for SMS sending. With it, changeActionBarVisibility gets false, the template
     * board is set up and opened, its header is shown, and list taps leave the board open.
     */
    public static final int SMS_SEND_STRATEGY = 2;
    /**
     * Null when newInstance got a null or empty list, which makes placeholder templates ask for
     * confirmation before assembly.
     */
    public List<String> mailNo;
    /**
     * onCreate also falls back to this value when the argument is missing.
     */
    public int sendStrategy = SMS_SEND_STRATEGY;
    public String mobile;
    /**
     * Dialled in preference to mobile on a recall, but only when mobile is itself non-empty.
     */
    public String transientMobile;
    /**
     * Built lazily by getFragment and reused each time the board shows.
     */
    public PhraseFragment phraseFragment;
    public SmsTemplateFragment smsTemplateFragment;
    /**
     * Null until registerFeatureLayout runs, which is why onListViewClick checks it.
     */
    public ChatSendBar sendBar;
    public Contact targetContact;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Template messages need their holder mapping before the listeners below are attached.
        registerViewHolder();
        addOnBindViewHolderListener(changeDefaultAvatar);
        addOnViewHolderCreateListener(redPacketOnCreate);
        addOnViewHolderCreateListener(callRecordOnCreate);
        addOnViewHolderCreateListener(brochureHolderOnCreate);
    }

    /**
     * A value of "postman_take_express" selects the phrase board. Any value other than the P2P
     * type's text, null included, forces the board setup in registerFeatureLayout.
     */
    public String source;

    /**
     * 创建CourierMessageFragment
     *
     * @param type          会话类型
     * @param sessionId     会话ID
     * @param targetContact 会话对方
     * @return CourierMessageFragment
     */
    public static Fragment newInstance(ConversationType type, long sessionId, Contact targetContact,
                                       int smsStrategy, String mobile, String transientMobile, String openSource,
                                       String nameSpace, ArrayList<String> mailNos) {
        Fragment fragment = new CourierMessageFragment();
        Bundle bundle = new Bundle();
        // The list is stored only when it has entries, so onCreate reads null for both a null and
        // an empty list.
        if (mailNos != null && mailNos.size() > 0) {
            bundle.putStringArrayList(MAIL_NO_LIST, mailNos);
        }
        bundle.putLong("SessionId", sessionId);
        bundle.putSerializable("targetContact", targetContact);
        bundle.putSerializable("conversationType", type);
        bundle.putInt(SEND_STRATEGY, smsStrategy);
        bundle.putString(MOBILE_KEY, mobile);
        bundle.putString(TRANSIENT_KEY, transientMobile);
        // The message page size of 11 is set here for every caller.
        bundle.putInt("im_load_message_page_size", 11);
        bundle.putString(OPEN_SOURCE_KEY, openSource);
        bundle.putString("namespace", nameSpace);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default: sendStrategy stays SMS, and mailNo and
        // the strings stay null.
        if (getArguments() != null) {
            mailNo = getArguments().getStringArrayList(MAIL_NO_LIST);
            sendStrategy = getArguments().getInt(SEND_STRATEGY, SMS_SEND_STRATEGY);
            mobile = getArguments().getString(MOBILE_KEY);
            transientMobile = getArguments().getString(TRANSIENT_KEY);
            source = getArguments().getString(OPEN_SOURCE_KEY);
            targetContact = (Contact) getArguments().getSerializable("targetContact");
        }
    }

    public void onListViewClick() {
        if (sendStrategy != SMS_SEND_STRATEGY && sendBar != null) {
            sendBar.closeBoard();
        }
    }

    @Override
    public void registerFeatureLayout(ChatSendBar sendBar) {
        super.registerFeatureLayout(sendBar);
        this.sendBar = sendBar;
        sendBar.changeActionBarVisibility(sendStrategy != SMS_SEND_STRATEGY);
        // For example, a P2P source with strategy 1 skips this block and keeps the plain emoticon
        // board, while strategy 2 or any other source swaps in the template icon and board.
        if (!(ConversationType.P2P.getText().equals(source)) || sendStrategy == SMS_SEND_STRATEGY) {
            sendBar.getEmoticonSwitchImage().setImageResource(R.drawable.im_sms_template);
            sendBar.registerOnEmoticonShowListener(new ChatSendBar.onExtraBoardShowListener() {
                @Override
                public void onShow(View containerView) {
                    // Each time the board shows, its container gets the cached fragment under tag
                    // "template", then the list scrolls to the newest message.
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(containerView.getId(), getFragment
                        (source), "template").commit();
                    scrollToLatestMessage();
                    CNStatisticHelper.customHit("Page_CustomerInteraction_IMConversation",
                        "Page_CustomerInteraction_IMConversation-smsButton");
                }
            });
            // The show listener is registered before the board is opened.
            sendBar.openEmotionBoard();
        }
    }

    /**
     * Phrase fragments bind to the send bar's text input, so this relies on registerFeatureLayout
     * having stored sendBar. Because each fragment is built once, is_show_head reflects
     * sendStrategy at the first call only.
     */
    private Fragment getFragment(String source) {
        if ("postman_take_express".equals(source)) {
            if (this.phraseFragment == null) {
                this.phraseFragment = PhraseFragment.newInstance(source);
                this.phraseFragment.setInput(sendBar.getTextInputEdit());
                this.phraseFragment.setAddHandler(addHandler);
                this.phraseFragment.setDeleteHandler(deleteHandler);
            }
            return this.phraseFragment;
        } else {
            if (this.smsTemplateFragment == null) {
                this.smsTemplateFragment = new SmsTemplateFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_show_head", sendStrategy == SMS_SEND_STRATEGY);
                smsTemplateFragment.setArguments(bundle);
                smsTemplateFragment.setContentClickListener(contentClickListener);
            }
            return this.smsTemplateFragment;
        }
    }

    private void registerViewHolder() {
        //短信模板
        registerViewHolder(SmsTemplateMessageCreator.TEMPLATE_MESSAGE_TYPE, new Func<Boolean, ViewHolderCreator>() {
            @Override
            public ViewHolderCreator map(Boolean isSend) {
                // Sent template messages render on the right and received ones on the left, both
                // using the resend proxy.
                return new SmsTemplateViewHolderCreator(isSend ? UserViewHolder.ViewDirection.Right :
                    UserViewHolder.ViewDirection.Left, getMessageReSendProxy());
            }
        });
    }

    /**
     * Adds a favourite phrase for the current source through a background AddRequest. On an OK
     * response the returned fields are copied into a new FavoritePhrase for the action; otherwise
     * the action gets null.
     */
    public PhraseAdd addHandler = new PhraseAdd() {
        @Override
        public void add(String content, final Action<FavoritePhrase> action) {
            Chain2 chain2 = Chain2.startEmpty().mapBackground(new AddRequest(content, source).startAction())
                .process(new ProcessFunction<TopDataWrap<AddResponse>>() {
                    @Override
                    public void process(TopDataWrap<AddResponse> addResponseTopDataWrap) {
                        if (addResponseTopDataWrap.isDataOk()) {
                            AddResponse addResponse = addResponseTopDataWrap.data;
                            FavoritePhrase data = new FavoritePhrase();
                            data.content = addResponse.content;
                            data.source = addResponse.source;
                            data.usualId = addResponse.usual_id;
                            data.userId = addResponse.user_id;
                            data.gmtModified = addResponse.gmt_modified;
                            data.gmtCreate = addResponse.gmt_create;
                            action.done(data);
                        } else {
                            action.done(null);
                        }
                    }
                });
            // The error listener is attached before execute. On failure the action is told null
            // first, then the exception goes to the API handler.
            chain2.filter(new ErrorListener() {
                @Override
                public void onError(Throwable e) {
                    action.done(null);
                    ApiHandler.createExceptionHandler(true).handleException(e);
                }
            });
            chain2.execute();
        }
    };

    /**
     * Deletes the phrase by its usualId. The action gets true only for an OK response, and false
     * for a bad response or an error.
     */
    public PhraseDelete deleteHandler = new PhraseDelete() {
        @Override
        public void delete(FavoritePhrase item, final Action<Boolean> action) {
            Chain2 chain2 = Chain2.startEmpty().mapBackground(new DeleteRequest(item.usualId).startAction())
                .process(new ProcessFunction<TopDataWrap<DeleteResponse>>() {
                    @Override
                    public void process(TopDataWrap<DeleteResponse> deleteResponseTopDataWrap) {
                        if (deleteResponseTopDataWrap.isDataOk()) {
                            action.done(true);
                        } else {
                            action.done(false);
                        }
                    }
                });
            chain2.filter(new ErrorListener() {
                @Override
                public void onError(Throwable e) {
                    action.done(false);
                    ApiHandler.createExceptionHandler(true).handleException(e);
                }
            });
            chain2.execute();
        }
    };

    /**
     * Handles three cases for a tapped template. With no network it only shows a toast. With
     * placeholders it needs server assembly. Otherwise the stored content is sent as a single
     * message.
     */
    public SmsTemplateAdapter.OnContentClickListener contentClickListener = new SmsTemplateAdapter
        .OnContentClickListener() {
        @Override
        public void onClick(final DelivererMsgTemplate model) {
            if (!NetUtil.isNetworkConnected(getContext())) {
                Toasts.showShort(R.string.cn_im_network_error);
            } else if (model.hasPlaceholder.intValue() > 0) {
                // Without mail numbers, assembly goes ahead only after the user confirms in a
                // dialog that cannot be cancelled by tapping outside.
                if (mailNo == null || mailNo.size() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.cn_template_send_content)
                        .setPositiveButton(R.string.cn_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                assembleTemplate(model.templateId);
                            }
                        }).setNegativeButton(R.string.cn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                        .setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    assembleTemplate(model.templateId);
                }
            } else {
                String[] contents = new String[1];
                contents[0] = model.content;
                sendSmsTemplateMessage(model.templateId, contents);
            }

        }
    };

    /**
     * Asks the remote template service to fill templateId using mailNo and mobile. Each returned
     * string is parsed as JSON and its "content" kept, so slot i stays null when content is
     * missing or blank. For example, three results with the second blank give [a, null, c], and
     * sending then toasts once and sends two messages.
     */
    private void assembleTemplate(final long templateId) {
        TopAmsTemplateRPC.assemble(templateId, mailNo, mobile, new TopAmsTemplateRPC.Callback() {
            @Override
            public void onSuccess(String[] contents) {
                String[] ccontents = new String[contents.length];
                for (int i = 0; i < contents.length; i++) {
                    JSONObject jsonObject = JSON.parseObject(contents[i]);
                    String content = jsonObject.getString("content");
                    if (null != content && !TextUtils.isEmpty(content.trim())) {
                        ccontents[i] = content;
                    }
                }
                sendSmsTemplateMessage(templateId, ccontents);
            }

            @Override
            public void onError(Throwable error) {
                Toasts.showShort("转换模板失败");
            }
        });
    }

    /**
     * Runs before binding and edits the message in place. A missing author becomes a new Contact,
     * and an empty avatar becomes DEFAULT_AVATAR. afterBind passes messages through unchanged.
     */
    public OnBindViewHolderListener changeDefaultAvatar = new OnBindViewHolderListener() {
        @Override
        public Message beforeBind(Message message) {
            Contact author = message.getAuthor();
            if (author == null) {
                author = new Contact();
            }
            if (TextUtils.isEmpty(author.getUserAvatar())) {
                author.setUserAvatar(DEFAULT_AVATAR);
            }
            message.setAuthor(author);
            return message;
        }

        @Override
        public Message afterBind(Message message) {
            return message;
        }
    };

    public OnViewHolderCreateListener redPacketOnCreate = new OnViewHolderCreateListener() {
        @Override
        public void onCreate(MessageViewHolder messageViewHolder) {
            // Only red-packet holders get a click handler, built with the current activity.
            if (messageViewHolder instanceof RedPacketViewHolder) {
                ((RedPacketViewHolder) messageViewHolder).setOnRedPacketClickListener(new
                    OnRedPacketMessageClickHandler(getActivity()));
            }
        }
    };

    public OnViewHolderCreateListener callRecordOnCreate = new OnViewHolderCreateListener() {
        @Override
        public void onCreate(MessageViewHolder viewHolder) {
            if (viewHolder instanceof CallRecordViewHolder) {
                ((CallRecordViewHolder) viewHolder).setRecallListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mobile must be non-empty even when transientMobile is the number
                        // dialled. For example, an empty mobile with a set transientMobile shows
                        // the empty-number toast.
                        if (!TextUtils.isEmpty(mobile)) {
                            if (!TextUtils.isEmpty(transientMobile)) {
                                PhoneCallUtils.requestCall(getContext(), transientMobile);
                            } else {
                                PhoneCallUtils.requestCall(getContext(), mobile);
                            }
                        } else {
                            Toasts.showShort("电话号码为空");
                        }
                    }
                });
            }
        }
    };

    public OnViewHolderCreateListener brochureHolderOnCreate = new OnViewHolderCreateListener() {
        @Override
        public void onCreate(MessageViewHolder viewHolder) {
            if (viewHolder instanceof PaTextImageViewHolder) {
                ((PaTextImageViewHolder) viewHolder).setOnClickListener(new PaTextImageViewHolder
                    .PaTextImageOnClickListener() {
                    @Override
                    public void onClick(Message message) {
                        // Messages without text-image content are ignored; otherwise their link
                        // opens as a hybrid page.
                        PaTextImageMsgContent messageContent = (PaTextImageMsgContent) message.getMessageContent(PaTextImageMsgContent
                            .class);
                        if (messageContent != null) {
                            NebulaUtil.startPage(getContext(), messageContent.getLink());
                        }
                    }
                });
            }
        }
    };

    /**
     * Sends one message per array entry, each built by SmsTemplateMessageCreator from the session
     * and self contact the send proxy supplies, plus templateId and sendStrategy. Each empty or
     * null entry shows a toast instead of sending.
     */
    private void sendSmsTemplateMessage(final long templateId, String[] contents) {
        for (int i = 0; i < contents.length; i++) {
            final String content = contents[i];
            if (TextUtils.isEmpty(content)) {
                Toasts.showShort(R.string.cn_im_template_empty_tip);
            } else {
                getMessageSendProxy().sendMessage(new MessageCreatorFactory() {
                    @Override
                    public MessageCreator fetch(long sessionId, Contact self) {
                        return new SmsTemplateMessageCreator(self, sessionId, content, templateId, sendStrategy);
                    }
                });
            }
        }
    }

    public void registerOrderCardViewHolder() {
        // Maps "order_card" navigation messages to a new OrderCardViewHolderCreator each time; the
        // Boolean argument is not used.
        registerNavViewHolder(MessageType.NAVIGATION, "order_card", new Func<Boolean,
            ViewHolderCreator>() {
            @Override
            public ViewHolderCreator map(Boolean isLogin) {
                return new OrderCardViewHolderCreator();
            }
        });
    }

}
