/*
 * Opens a chat page for one conversation by one of two paths. When the intent carries a numeric
 * conversation id, it builds the receiver contact from intent extras and URI query parameters and
 * starts the message fragment at once. Otherwise it reads the receiver id, mobile and source from
 * the data URI and asks TopAccountRPC to convert them, and convertListener starts the fragment
 * when the answer arrives. Both paths then set up the toolbar and register three message-create
 * pipelines that read this activity's fields (mobile, mailNO, conversationSendStrategy) when each
 * message is built. onDestroy detaches the RPC listener and removes those pipelines, and
 * onMessageLoaded may send an order card once the fragment has loaded.
 */
package com.milavan.sdk.im;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;

import lib.json.parser.JsonParser2;

import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.im.account.AccountResponse;
import com.milavan.sdk.im.account.TopAccountRPC;
import com.milavan.sdk.user.R;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.ConversationType;
import com.milavan.wireless.im.data.AccountType;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageService;
import com.milavan.wireless.im.message.creator.MessageCreatePipeline;
import com.milavan.wireless.im.ui.MessageFragment;
import com.milavan.wireless.im.util.KeyBoardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageActivity extends ToolbarActivity implements MessageFragment.OnMessageLoadListener {
    public static final String TAG = MessageActivity.class.getSimpleName();

    public static final String IM_CONVERSATION_TYPE = "im";
    public static final String SMS_CONVERSATION_TYPE = "sms";

    public static final String CURRENT_SESSION_ID_KEY = "conversationId";
    public static final String CONVERSATION_TYPE = "conversationType";

    /**
     * Stays 0 when the intent has no usable id, which selects the URI path in onCreate;
     * convertListener later sets it from the response's session id.
     */
    public long currentConversationId;

    public static final String TITLE_KEY = "title";
    public static final String CONTACT_TYPE_KEY = "sendStrategy";
    public static final String MOBILE_KEY = "mobile";
    public static final String MAIL_NO_KEY = "mailNo";
    public static final String ADDRESS_KEY = "address";
    public static final String SOURCE_KEY = "openSource";
    public static final String TRANSIENT_MOBILE_KEY = "transientPhone";
    public static final String RECEIVER_ID_KEY = "receiverId";
    public static final String RECEIVER_NICK_KEY = "receiverNick";
    public static final String RECEIVER_AVATAR_KEY = "receiverAvatar";

    /**
     * Set from the URI or the conversion response; 0 when the value is missing or not a number.
     */
    public long receiverId;



    @Override
    public int getLayoutResource() {
        return R.layout.activity_message;
    }

    public String title;

    /**
     * Passed as the card type when dispatchNavCard sends the order card.
     */
    public String MSG_TYPE_CARD_FLAG = "order_card";
    public String mailNO;
    public String address;
    public String mobile;
    /**
     * On the URI path the MOBILE_KEY query value lands here and is only sent to the conversion
     * RPC, while mobile is later filled from the response; on the id path MOBILE_KEY goes straight
     * into mobile instead.
     */
    public String encryptedMobile;
    public String source;
    public String namespace;
    public String transientPhone;
    public String receiverNick;
    public String receiverAvatar;
    /**
     * Set by makeSendStrategy: 2 for "sms", 1 for "im", 0 for anything else, including null.
     */
    public int conversationSendStrategy;

    public TopAccountRPC topAccountRPC = new TopAccountRPC();
    public KeyBoardUtil keyBoardUtil = new KeyBoardUtil();

    /**
     * Reads conversationSendStrategy when each message is built, not when the pipeline is created,
     * so a value set later by convertListener still reaches new messages.
     */
    public MessageCreatePipeline sendStrategyPipeline = new MessageCreatePipeline() {
        @Override
        public Message apply(Message inputMessage) {
            inputMessage.setSendStrategy(conversationSendStrategy);
            return inputMessage;
        }
    };

    /**
     * Only messages this user sends are changed: a receiver contact is created if absent and given
     * the message's receiver user id and this page's mobile.
     */
    public MessageCreatePipeline receiverMobilePipeline = new MessageCreatePipeline() {
        @Override
        public Message apply(Message inputMessage) {
            //扩展字段写入自己的信息
            if (inputMessage.isMsgSender()) {
                Contact receiver = inputMessage.getReceiver();
                if (receiver == null) {
                    receiver = new Contact();
                }
                receiver.setUserId(inputMessage.getReceiverUserId());
                receiver.setMobile(mobile);
                inputMessage.setReceiver(receiver);

                // Existing extend JSON is kept and only missing keys are added, so a "mobile"
                // already in extend wins over this page's value; an empty extend starts from a new
                // object.
                String ext = inputMessage.getExtend();
                JSONObject mainJson;
                if (TextUtils.isEmpty(ext)) {
                    mainJson = new JSONObject();
                } else {
                    mainJson = JsonParser2.parseObject(ext);
                }

                if (!mainJson.containsKey("mobile")) {
                    mainJson.put("mobile", mobile);
                }

                if (!mainJson.containsKey("mailNo")) {
                    mainJson.put("mailNo", mailNO);
                }

                inputMessage.setExtend(mainJson.toJSONString());
            }
            return inputMessage;//不要忘了返回inputMessage
        }
    };

    /**
     * For sent messages, the author contact is created if missing and its avatar is replaced by
     * this fixed image, whatever it held before.
     */
    public MessageCreatePipeline defaultIconPipeline = new MessageCreatePipeline() {
        @Override
        public Message apply(Message inputMessage) {
            String DEFAULT_AVATAR = "https://gw.alicdn.com/tfs/TB1NNCSSFXXXXbFapXXXXXXXXXX-120-120.png";
            if (inputMessage.isMsgSender()) {
                Contact sender = inputMessage.getAuthor();
                if (sender == null) {
                    sender = new Contact();
                }
                sender.setUserAvatar(DEFAULT_AVATAR);
                inputMessage.setAuthor(sender);
            }
            return inputMessage;//不要忘了返回inputMessage
        }
    };

    /**
     * Drives the URI path: onSuccess fills the conversation id, receiver and strategy, then starts
     * the fragment; onError closes the page.
     */
    public TopAccountRPC.ConvertListener convertListener = new TopAccountRPC.ConvertListener() {
        @Override
        public void onSuccess(AccountResponse conversionValue) {
            currentConversationId = conversionValue.getSession_id();

            try {
                // A missing or non-numeric receiver id falls back to 0, since Long.valueOf throws
                // NumberFormatException for both.
                receiverId = Long.valueOf(conversionValue.getReceiver_id()).longValue();
            } catch (NumberFormatException e) {
                receiverId = 0L;
            }
            receiverNick = conversionValue.getReceiverNick();
            receiverAvatar = conversionValue.getAvatar_url();
            if (TextUtils.isEmpty(receiverAvatar)) {
                // With no avatar in the response, one is built from receiverId, so a failed id
                // parse gives an avatar for id 0.
                receiverAvatar = "https://wwc.alicdn.com/avatar/getAvatar.do?userId=" + receiverId;
            }
            makeSendStrategy(conversionValue.getType());

            mobile = conversionValue.getMobile();
            // initToolbar already ran with mobile still null and hid the phone button; this makes
            // it visible now that a number is known.
            if (!TextUtils.isEmpty(mobile)) {
                showCellPhoneView();
            }

            if (!TextUtils.isEmpty(receiverNick)) {
                // The title change is posted to the UI thread, and title is stored too, so
                // onResume shows the same nick later.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        title = receiverNick;
                        setTitle(receiverNick);
                    }
                });
            }

            Contact contact = new Contact();
            contact.setUserId(receiverId);
            contact.setUserNick(conversionValue.getReceiverNick());
            contact.setAccountType(AccountType.MILAVAN);
            contact.setUserAvatar(receiverAvatar);
            contact.setMobile(conversionValue.getMobile());
            // The conversion path always opens a P2P conversation.
            startMessageFragment(ConversationType.P2P, conversionValue.getSession_id(), contact, mobile);
            // Marks the converted conversation as read, using its id as a string.
            IMServiceEngine.getInstance().getConversationService().createReader().read(String.valueOf(currentConversationId));
        }

        @Override
        public void onError(String errorCode, String message, Throwable error) {
            // A failed conversion leaves no conversation to show, so the page closes after the
            // toast.
            Toasts.showShort(R.string.cn_im_conver_info_error);
            finish();
            Log.e("IM_ACCOUNT", "error on convert account errorCode:" + errorCode + " msg:" + message, error);

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getToolbar() != null) {
            getToolbar().setVisibility(View.VISIBLE);
            getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);
        }

        // Without a working IM engine nothing is registered; onDestroy checks the same condition
        // before removing pipelines.
        if (!checkEnv()) {
            CNLog.e("IM_MESSAGE_PAGE", "enter message page error");
            finish();
            return;
        }
        ForegroundListener.register(getApplication());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        currentConversationId = 0;
        try {
            // A missing extra or non-numeric text throws and leaves the id at 0, so the URI path
            // is taken; every Throwable is swallowed here.
            currentConversationId = Long.valueOf(getIntent().getStringExtra(CURRENT_SESSION_ID_KEY)).longValue();
        } catch (Throwable t) {}

        if (currentConversationId != 0) {
            // The URI's parameters are optional here; without a URI they are all null.
            Uri uri = getIntent().getData() != null ? getIntent().getData() : Uri.EMPTY;
            makeSendStrategy(uri.getQueryParameter(CONTACT_TYPE_KEY));
            this.title = uri.getQueryParameter(TITLE_KEY);
            this.mobile = uri.getQueryParameter(MOBILE_KEY);
            this.source = uri.getQueryParameter(SOURCE_KEY);
            this.namespace = uri.getQueryParameter("namespace");
            String avatar = getIntent().getStringExtra(RECEIVER_AVATAR_KEY);
            String receiverNick = getIntent().getStringExtra(RECEIVER_NICK_KEY);
            String convTypeString = getIntent().getStringExtra(CONVERSATION_TYPE);

            com.milavan.wireless.im.conversation.ConversationType convType = com.milavan.wireless.im.conversation.ConversationType.construct(convTypeString);
            // An unrecognised type string closes the page before the toolbar or pipelines are set
            // up.
            if (!com.milavan.wireless.im.conversation.ConversationType.isValid(convType)) {
                Log.e(TAG, "Invalid conversation type: " + convTypeString);
                finish();
                return;
            }

            Contact contact = new Contact();
            contact.setMobile(mobile);
            // Work-notify and group conversations get no receiver avatar from the intent.
            if (!com.milavan.wireless.im.conversation.ConversationType.WorkNotify.equals(convType)
                    && !com.milavan.wireless.im.conversation.ConversationType.Group.equals(convType)) {
                contact.setUserAvatar(avatar);
            }
            contact.setUserNick(receiverNick);

            startMessageFragment(convType, currentConversationId, contact, mobile);
        } else {
            final Uri uri = getIntent().getData();
            // The URI path cannot work without a data URI, so the page closes with an
            // argument-error toast.
            if (uri == null) {
                finish();
                Toasts.showShort(R.string.cn_im_input_arg_error);
                return;
            }
            initFromURIParam(uri);
            // The listener is set before send so the answer cannot be missed.
            topAccountRPC.setListener(convertListener);
            topAccountRPC.send(encryptedMobile, String.valueOf(receiverId), source);
        }

        // Runs on both paths; on the URI path mobile is still null here, so the phone button
        // starts hidden.
        initToolbar();
        addMessageCreatePipeline(sendStrategyPipeline, defaultIconPipeline, receiverMobilePipeline);

        // On the URI path fragment stays null until the conversion succeeds, hence the null check
        // before scrolling.
        keyBoardUtil.setOnOnKeyBoardChangeListener(this, new KeyBoardUtil.OnKeyBoardChangeListener() {
            @Override
            public void onChange(boolean isShowing) {
                if (!isShowing || null == fragment) {
                    return;
                }
                fragment.scrollToLatestMessage();
            }
        });


    }

    private boolean checkEnv() {
        return IMServiceEngine.isInitSuccess();
    }

    /**
     * Here MOBILE_KEY fills encryptedMobile, not mobile; a bad receiver id gives 0, as in
     * convertListener.
     */
    private void initFromURIParam(Uri uri) {
        this.mailNO = uri.getQueryParameter(MAIL_NO_KEY);
        this.address = uri.getQueryParameter(ADDRESS_KEY);
        this.source = uri.getQueryParameter(SOURCE_KEY);
        this.namespace = uri.getQueryParameter("namespace");
        try {
            this.receiverId = Long.valueOf(uri.getQueryParameter(RECEIVER_ID_KEY)).longValue();
        } catch (NumberFormatException e) {
            this.receiverId = 0L;
        }
        this.encryptedMobile = uri.getQueryParameter(MOBILE_KEY);
        this.transientPhone = uri.getQueryParameter(TRANSIENT_MOBILE_KEY);
    }

    private void initToolbar() {
        if (getToolbar() == null) {
            return;
        }
        Toolbar supportToolbar = (Toolbar) findViewById(R.id.toolbar);
        final View phoneCall = supportToolbar.findViewById(R.id.im_cellphone);
        phoneCall.setVisibility(TextUtils.isEmpty(this.mobile) ? View.GONE : View.VISIBLE);
        // The transient phone, when present, is called in preference to the receiver's mobile.
        phoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(MessageActivity.this.transientPhone)) {
                    PhoneCallUtils.requestCall(MessageActivity.this, MessageActivity.this.transientPhone);
                } else {
                    PhoneCallUtils.requestCall(MessageActivity.this, MessageActivity.this.mobile);
                }
                //点击电话按钮埋点
                CNStatisticHelper.customHit("Page_CustomerInteraction_IMConversation", "Page_CustomerInteraction_IMConversation-call");
            }
        });
    }

    /**
     * Example: "sms" gives 2, "im" gives 1, and null or "mail" gives 0.
     */
    private void makeSendStrategy(String type) {
        if (SMS_CONVERSATION_TYPE.equals(type)) {
            this.conversationSendStrategy = 2;
        } else if (IM_CONVERSATION_TYPE.equals(type)) {
            this.conversationSendStrategy = 1;
        } else {
            this.conversationSendStrategy = 0;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public CourierMessageFragment fragment;

    private void showCellPhoneView() {
        if (getToolbar() == null) {
            return;
        }
        Toolbar supportToolbar = (Toolbar) findViewById(R.id.toolbar);
        final View phoneCall = supportToolbar.findViewById(R.id.im_cellphone);
        phoneCall.post(new Runnable() {
            @Override
            public void run() {
                phoneCall.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * mailNO becomes a one-element list, or the list stays null when there is no mail number.
     * replace() swaps out any fragment already in the container.
     */
    private void startMessageFragment(ConversationType conversationType, long conversationId, Contact receiver, String mobile) {
        ArrayList<String> mailNOList = null;
        if (mailNO != null) {
            mailNOList = new ArrayList<>();
            mailNOList.add(mailNO);
        }
        fragment = (CourierMessageFragment) CourierMessageFragment.newInstance(conversationType, conversationId, receiver, conversationSendStrategy, mobile, transientPhone, source, namespace, mailNOList);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_message, fragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null or empty title shows as an empty string.
        setTitle(TextUtils.isEmpty(title) ? "" : title);
        IMServiceEngine.getInstance().getChannelModule().initTopics();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String getPageName() {
        return "Page_CustomerInteraction_IMConversation";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden after the default back handling, and only when some view has
        // focus.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
        CNStatisticHelper.customHit("Page_CustomerInteraction_IMConversation", "Page_CustomerInteraction_IMConversation-return");
    }

    @Override
    public void onMessageLoaded() {
        dispatchNavCard();
    }

    private void dispatchNavCard(){
        // The card is sent only when both the address and the mail number came from the URI.
        // Example: mailNO "123" shows as "运单号 123".
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(mailNO)) {
            return;
        }
        //先注册，再发送
        fragment.registerOrderCardViewHolder();
        Map<String, String> map = new HashMap<>();
        map.put("receiveAddress", address);
        map.put("mailNo", "运单号 " + mailNO);
        fragment.getMessageSendProxy().sendNavCard(MsgDisplayType.DISPLAY, MSG_TYPE_CARD_FLAG, "", map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A conversion answer that arrives after the page is gone starts nothing.
        topAccountRPC.setListener(null);
        // Guarded because onCreate can finish before the engine is ready, when getMessageService
        // would not be reachable.
        if (IMServiceEngine.isInitSuccess()) {
            MessageService messageService = IMServiceEngine.getInstance().getMessageService();
            messageService.removeMessageCreatePipeline(sendStrategyPipeline);
            messageService.removeMessageCreatePipeline(receiverMobilePipeline);
            messageService.removeMessageCreatePipeline(defaultIconPipeline);
        }
    }

    /**
     * Pipelines are added to the message service in argument order: strategy, icon, then receiver
     * mobile.
     */
    private void addMessageCreatePipeline(MessageCreatePipeline... pipeline) {
        MessageService messageService = IMServiceEngine.getInstance().getMessageService();
        for (MessageCreatePipeline pipe : pipeline) {
            messageService.addMessageCreatePipeline(pipe);
        }
    }
}
