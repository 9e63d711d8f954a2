package com.milavan.sdk.user.messagebox;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import lib.json.parser.JsonParser2;

import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.util.DateTimeUtil;
import com.milavan.sdk.common.util.Log;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.sdk.common.weex.model.CNMessage;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.user.messagebox.http.MessageResponse;
import com.milavan.sdk.user.messagebox.http.UpdateStatusResponse;
import com.milavan.sdk.user.messagebox.model.GroupPushModel;
import com.milavan.sdk.user.messagebox.model.MessageBoxModel;
import com.milavan.sdk.user.messagebox.model.MessageGroupWrap;
import com.milavan.sdk.user.messagebox.model.MessageListWrap;
import com.milavan.sdk.user.messagebox.model.MessageModel;
import com.milavan.sdk.user.messagebox.model.MessagePushModel;
import com.milavan.sdk.user.messagebox.model.SessionModel;
import com.milavan.sdk.user.messagebox.model.SessionPushModel;
import com.milavan.sdk.user.messagebox.model.WXMessage;
import com.milavan.sdk.user.messagebox.model.WXMessageWrap;
import com.milavan.sdk.user.messagebox.model.WXSession;
import com.milavan.sdk.user.messagebox.model.WXSessionBox;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.sdk.user.push.IACCSListener;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.EndConsumer;
import flow.func.TransformFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class MessageCenterManager {
    public static Context mContext;
    public static MessageBoxModel messageBoxModel = new MessageBoxModel();
    public static boolean loadSuccess = false;
    public static final String TAG = "MessageCenterManager";
    public static MessageCenterManager instance;


    public static void init(Context context) {
        mContext = context;
        getMessages();
        initEvent();
    }

    public static void mockUnread() {
        List<SessionModel> list = getSessionList();
        for (SessionModel model : list) {
            model.setUnreadMessageCount(10);
        }
    }

    public static void initEvent() {
        ACCSPushManager.registerListener(pushListener);
    }

    public static void destroy() {
        loadSuccess = false;
        ACCSPushManager.unregisterListener(pushListener);
    }

    public static void getMessages() {
        Chain2 chain2 = Chain2.startEmpty().startWith(HttpUtils.getMessages())
                .map(new TransformFunction<TopData<MessageResponse>, MessageBoxModel>() {


                    @Override
                    public MessageBoxModel call(TopData<MessageResponse> messageResponseTopData) {
                        return messageResponseTopData.modelData.data;
                    }
                })
                .subscribe(new EndConsumer<MessageBoxModel>() {

                    @Override
                    public void end(MessageBoxModel messageBoxModel) {
                        MessageCenterManager.messageBoxModel = messageBoxModel;
                        loadSuccess = true;

                    }
                });
        chain2.filter(new ErrorListener() {


            @Override
            public void onError(Throwable throwable) {
                loadSuccess = false;

            }
        });
        chain2.execute();
    }

    public static void updateUnreadStatus(final SessionModel sessionModel,String groupId) {
        Chain2 chain2 = Chain2.startEmpty().startWith(HttpUtils.updateUnreadStatus(groupId))

                .subscribe(new EndConsumer<TopData<UpdateStatusResponse>>() {

                    @Override
                    public void end(TopData<UpdateStatusResponse> topData) {


                        messageBoxModel.unreadAllMessageCount -= sessionModel.getUnreadMessageCount();
                        sessionModel.setUnreadMessageCount(0);

                        refreshSessionData();
                    }


                });
        chain2.filter(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {

            }
        });
        chain2.execute();
    }

    public MessageBoxModel getMessageBox() {
        return messageBoxModel;
    }


    public static IACCSListener pushListener = new IACCSListener() {
        @Override
        public void onData(String data, String errMsg) throws Exception {
            Log.i(TAG, "消息中心 push: " + data);
            JSONObject jsonObject = new JSONObject(data);
            int messageType = -1;
            messageType = jsonObject.optInt("message_type" , -1);
            // fall back to the camel-case key when "message_type" is absent
            if(messageType < 0){
                messageType = jsonObject.optInt("messageType" , -1);
            }
            if (messageType == 1001) {

                try {

                        GroupPushModel model = JsonParser2.parseObject(jsonObject.toString(), GroupPushModel.class);
                        insertMessage(model);
                        Log.e(TAG, model);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    };

    public static void insertMessage(GroupPushModel model) {
         List<SessionModel> list = getSessionList();
        if (CommonUtils.isEmpty(model.getMessageDTOList())) {
            return;
        }
        List<SessionPushModel> sessionPushModels = model.getMessageDTOList();
        SessionPushModel sessionPushModel = sessionPushModels.get(0);
        if (CommonUtils.isEmpty(sessionPushModel.getSubMessageDTOList())) {
            return;
        }
        MessagePushModel messagePush = sessionPushModel.getSubMessageDTOList().get(0);
        boolean needCreate = true;
        if (!CommonUtils.isEmpty(list)) {
            for (SessionModel sessionModel : list) {
                if (sessionModel.getGroupId().equals(sessionPushModel.getGroupId())) {
                    needCreate = false;
                    sessionModel.setUnreadMessageCount(sessionModel.getUnreadMessageCount() + 1);
                    List<MessageModel> messageModelList = getMessageList(sessionModel);
                    if (!CommonUtils.isEmpty(messageModelList)) {
                        MessageModel messageModel = new MessageModel();
                        messageModel.messageTitle = messagePush.messageTitle;
                        messageModel.messageDate = messagePush.messageDate;
                        messageModel.messageInfo = messagePush.messageInfo;
                        messageModel.messageId = messagePush.messageId;
                        messageModel.jumpPath = messagePush.jumpPath;
                        messageModel.isRead = messagePush.isRead;
                        messageModelList.add(0, messageModel);
                        sortList(list);
                    }
                    messageBoxModel.unreadAllMessageCount = messageBoxModel.unreadAllMessageCount + 1;
                    refreshSessionData();
                    break;


                }
            }
        }

        if (needCreate) {
            SessionModel sessionModel = new SessionModel();
            sessionModel.setGroupId(sessionPushModel.getGroupId());
            sessionModel.setUnreadMessageCount(1);
            sessionModel.setGroupTitle(sessionPushModel.getGroupTitle());
            sessionModel.setGroupImageURL(sessionPushModel.getGroupImageURL());
            sessionModel.setMessageCount(sessionPushModel.getMessageCount());
            MessageListWrap messageListWrap = new MessageListWrap();
            List<MessageModel> messageModelList = new ArrayList<>();
            MessageModel messageModel = new MessageModel();
            messageModel.messageTitle = messagePush.messageTitle;
            messageModel.messageDate = messagePush.messageDate;
            messageModel.messageInfo = messagePush.messageInfo;
            messageModel.messageId = messagePush.messageId;
            messageModel.jumpPath = messagePush.jumpPath;
            messageModel.isRead = messagePush.isRead;
            messageModelList.add(messageModel);
            messageListWrap.setMessageList(messageModelList);
            sessionModel.setSubMessageDTOList(messageListWrap);
            if(CommonUtils.isEmpty(list)){
                list = new ArrayList<>();
                MessageGroupWrap messageGroupWrap = new MessageGroupWrap();
                messageGroupWrap.setList(list);
                messageBoxModel.setMessageDTOList(messageGroupWrap);
            }

            list.add(sessionModel);
            sortList(list);
            messageBoxModel.unreadAllMessageCount = messageBoxModel.unreadAllMessageCount + 1;
            refreshSessionData();

        }


    }

    public static void refreshSessionData() {
        CNWXResponse cnwxResponse = new CNWXResponse();
        cnwxResponse.success = true;
        cnwxResponse.data = getWXMessageBox();
        WeexSDKManager.invokeAndKeepAlive("session", cnwxResponse);

        Intent intent = new Intent();
        intent.setAction("milavan.cpsdk.message.unread.count.change");
        mContext.sendBroadcast(intent);



        CNWXResponse cnwxResponse2 = new CNWXResponse();
        cnwxResponse2.success = true;
        cnwxResponse2.data = new CNMessage(getUnreadMessageCount());
        WeexSDKManager.invokeAndKeepAlive("getcount", cnwxResponse2);


    }

    public static List<SessionModel> getSessionList() {
        MessageGroupWrap messageGroupWrap = messageBoxModel.getMessageDTOList();
        if (messageGroupWrap != null) {
            return messageGroupWrap.getList();
        }
        return null;
    }

    public static List<MessageModel> getMessageList(SessionModel sessionModel) {
        MessageListWrap messageListWrap = sessionModel.getSubMessageDTOList();
        if (messageListWrap != null) {
            return messageListWrap.getMessageList();
        }
        return null;
    }


    public static int getUnreadMessageCount() {
        return messageBoxModel.getUnreadAllMessageCount();
    }


    public static WXSessionBox getWXMessageBox() {
        WXSessionBox wxSessionBox = new WXSessionBox();
        List<WXSession> wxSessions = new ArrayList<>();
        List<SessionModel> list = getSessionList();
        if (CommonUtils.isEmpty(list)) {
            wxSessionBox.list = wxSessions;
            wxSessionBox.count = messageBoxModel.getUnreadAllMessageCount();
            return wxSessionBox;
        }
        sortList(list);
        for (SessionModel sessionModel : list) {
            WXSession wxSession = new WXSession();
            wxSession.title = sessionModel.getGroupTitle();
            List<MessageModel> messageModelList = getMessageList(sessionModel);
            if (!CommonUtils.isEmpty(messageModelList)) {
                MessageModel messageModel = messageModelList.get(0);
                wxSession.detail = messageModel.getMessageInfo();
                if (DateTimeUtil.isToday(messageModel.getMessageDate())) {
                    wxSession.time = DateTimeUtil.longToString(messageModel.getMessageDate(), "HH:mm");
                } else {
                    wxSession.time = DateTimeUtil.longToString(messageModel.getMessageDate(), "yyyy-MM-dd");
                }
            }

            wxSession.groupId = sessionModel.getGroupId();

            wxSession.messageNumber = sessionModel.getUnreadMessageCount() > 99 ? "99+" : "" + sessionModel.getUnreadMessageCount();
            int messageCount = sessionModel.getUnreadMessageCount();
            if(messageCount > 99){
                wxSession.iconWidth = 50;
            }else if(messageCount >= 10){
                wxSession.iconWidth = 40;
            }else if(messageCount > 0){
                wxSession.iconWidth = 26;
            }else{
                wxSession.iconWidth = 0;
            }


            wxSession.iconUrl = sessionModel.getGroupImageURL();
            wxSessions.add(wxSession);

        }
        wxSessionBox.list = wxSessions;
        wxSessionBox.count = messageBoxModel.getUnreadAllMessageCount();
        return wxSessionBox;
    }

    public static WXMessageWrap getWXMessageBySessionId(String sessionId) {
        WXMessageWrap wxMessageWrap = new WXMessageWrap();
        if (TextUtils.isEmpty(sessionId)) {
            return wxMessageWrap;
        }
        List<SessionModel> list = getSessionList();
        if (CommonUtils.isEmpty(list)) {
            return wxMessageWrap;
        }
        for (SessionModel sessionModel : list) {
            if (sessionModel.getGroupId().equals(sessionId)) {
                if(sessionModel.getUnreadMessageCount() > 0){
                    updateUnreadStatus(sessionModel,sessionId);
                }
                List<MessageModel> messageModels = getMessageList(sessionModel);
                List<WXMessage> wxMessageList = new ArrayList<>();
                String datetime = null;

                for (MessageModel messageModel : messageModels) {
                    WXMessage wxMessage = new WXMessage();
                    wxMessage.jumpPath = messageModel.jumpPath;
                    wxMessage.messageId = messageModel.messageId;
                    wxMessage.messageInfo = messageModel.messageInfo;
                    wxMessage.messageTitle = messageModel.messageTitle;

                    String messageDate = DateTimeUtil.longToString(messageModel.getMessageDate(), "yyyy-MM-dd");
                    if (!messageDate.equals(datetime)) {
                        wxMessage.dateTime = messageDate;
                        wxMessage.marginTop = 0;
                        datetime = messageDate;
                    }else{
                        wxMessage.dateTime = null;
                        wxMessage.marginTop = 30;
                    }

                    wxMessage.messageDate = messageModel.messageDate;
                    wxMessageList.add(wxMessage);


                }
                wxMessageWrap.list = wxMessageList;
                break;
            }
        }
        return wxMessageWrap;


    }

    public static void sortList(List<SessionModel> list) {
        Collections.sort(list, new Comparator<SessionModel>() {
            @Override
            public int compare(SessionModel a, SessionModel b) {
                long aTime = 0,bTime = 0;
                if(!CommonUtils.isEmpty(a.getSubMessageDTOList().getMessageList())){
                    aTime =  a.getSubMessageDTOList().getMessageList().get(0).getMessageDate();
                }
                if(!CommonUtils.isEmpty(b.getSubMessageDTOList().getMessageList())){
                    bTime =  b.getSubMessageDTOList().getMessageList().get(0).getMessageDate();
                }

                // newest first
                return Long.compare(bTime, aTime);
            }
        });
    }
}
