package com.milavan.sdk.im;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import lib.json.parser.JsonParser2;

import com.alibaba.fastjson.JSONObject;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.one.hybrid.common.view.LoadingProgressDialog;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.User;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.ConversationType;
import com.milavan.wireless.im.ui.SessionAdapter;
import com.milavan.wireless.im.ui.SessionFragment;

import flow.core.CompletedListener;
import flow.core.ErrorListener;
import flow.core.Chain2;
import flow.func.EndConsumer;

import java.net.URLEncoder;
import java.util.List;

public class CourierSessionFragment extends SessionFragment implements SessionAdapter.OnItemClick, SessionAdapter.OnSortListener {

    public static final String TAG = CourierSessionFragment.class.getSimpleName();
    public static final String IS_SHOW_HEAD = "IS_SHOW_HEAD";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view instanceof ViewGroup && isShowHead()) {
            ViewGroup group = (ViewGroup) view;
            View header = createHeader(inflater, group);
            group.addView(header, 0);
        }

        return view;
    }

    private boolean isShowHead() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getBoolean(IS_SHOW_HEAD, true);
        }
        return true;
    }

    private View createHeader(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.im_session_head, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setOnItemClick(this);
        setSortListener(this);
    }

    @Override
    public void onClick(Conversation conversation) {
        String link = conversation.getLink();
        if (TextUtils.isEmpty(link)) {
            return;
        }
        String conversationType = conversation.getConversationType();

        Uri uri = Uri.parse(link);
        final String conversationId = conversation.getConversationId();
        if (ConversationType.Feedback.getText().equals(conversationType)) {
            // Feedback
            showLoadingProgress();
            Chain2 chain = Chain2.startEmpty().mapBackground(new FeedbackRequest().startAction())
                    .end(new EndConsumer<TopDataWrap<String>>() {
                        @Override
                        public void end(TopDataWrap<String> stringTopDataWrap) {
                            if (stringTopDataWrap.isDataOk()) {
                                JSONObject jsonObject = JsonParser2.parseObject(stringTopDataWrap.data);
                                String encoded = URLEncoder.encode(jsonObject.getString("encryption_string"));
                                gotoFeedback(encoded, conversationId);
                            }
                        }
                    });
            chain.setCancelChecker(ApiHandler.defaultCancelable(getActivity()));
            chain.branch(new CompletedListener() {
                @Override
                public void onCompleted() {
                    dismissLoadingProgress();
                }
            });
            chain.setErrorListener(new ErrorListener() {
                @Override
                public void onError(Throwable throwable) {
                    dismissLoadingProgress();
                    ApiHandler.defaultErrorListener().onError(throwable);
                }
            });
            chain.execute();
        }
        else if (ConversationType.TT_BATCH_ASSISTANT.getText().equals(conversationType)) {
            Phoenix.navigation(getActivity(), "delivery_group_mail_list").start();
            CNStatisticHelper.customHit("Page_CustomerInteraction_MessageCenter", "Page_CustomerInteraction_MessageCenter-groupSendingMessage");
            readConversation(conversationId);
        }
        else if ("bgxsmstask".equals(conversationType)) {
            Phoenix.navigation(getActivity(), "bgx_group_list").start();
            readConversation(conversationId);
        }
        else if (ConversationType.P2P.getText().equals(conversationType)
                || ConversationType.PublicAccount.getText().equals(conversationType)
                || ConversationType.WorkNotify.getText().equals(conversationType)) {
            // chat with one
            String ds = ConversationType.P2P.getText();
            String query = uri.getEncodedQuery();
            String url = "my_conversation" + "?" + (query == null ? "" : query + "&") + "openSource=" + ds
                    + "&" + "namespace=message_box";

            Phoenix.navigation(getActivity(), url)
                    .thenExtra()
                    .putString("conversationId", conversation.getConversationId())
                    .putString("receiverAvatar", conversation.getSessionIcon())
                    .putString("receiverNick", conversation.getTitle())
                    .putString("openSource", ds)
                    .putString("conversationType", conversationType)
                    .putString("namespace", "message_box")
                    .start();
            CNStatisticHelper.customHit("Page_CustomerInteraction_MessageCenter", "Page_CustomerInteraction_MessageCenter-customerMessage");
        }

    }

    @Override
    public void afterSort(List<Conversation> list) {
        Conversation batchSendConversation = null;
        Conversation feedbackConversation = null;
        for (Conversation conversation : list) {
            if (ConversationType.TT_BATCH_ASSISTANT.getText().equals(conversation.getConversationType())) {
                batchSendConversation = conversation;
            }

            if (ConversationType.Feedback.getText().equals(conversation.getConversationType())) {
                feedbackConversation = conversation;
            }
        }

        if (batchSendConversation != null) {
            list.remove(batchSendConversation);
            list.add(0, batchSendConversation);
        }

        if (feedbackConversation != null) {
            list.remove(feedbackConversation);
            list.add(0, feedbackConversation);
        }
    }

    private void gotoFeedback(String code, String conversationId) {
        User user = CourierSDK.instance().accountService().userInfo();
        String openID = user.getOpenID();
        String appKey = user.getCpCode();
        String userID = user.getUserId();
        String mobile = user.getPhone();
        final String urlEncode = "https://feedback.taobao.com/h5/m/feedbacks?productId=1082&source=AndroidNewDelivery&cfs_100716=%s&cfs_101061=%s&cfs_101062=%s&cfs_101063=%s&token=%s";
        String formatedUrl = String.format(urlEncode, openID, appKey, userID, mobile, code);

        Phoenix.navigation(getActivity(), formatedUrl)
                .start();
        readConversation(conversationId);
    }

    private void readConversation(String conversationId) {
        IMServiceEngine.getInstance().getConversationService().createReader().read(conversationId);
    }

    public LoadingProgressDialog loadingDialog;

    public void showLoadingProgress() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressDialog(getActivity());
            loadingDialog.setCancelable(false);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingProgress() {
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        // A request still running is cancelled with the finishing activity and never dismisses.
        dismissLoadingProgress();
        super.onDestroy();
    }

    private boolean isFinishing() {
        Activity activity = getActivity();
        if (activity == null) {
            return true;
        }

        return getActivity().isFinishing();
    }
}
