package com.milavan.sdk.im;

import android.content.Context;
import android.net.Uri;

import lib.json.parser.JsonParser2;

import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.user.R;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.ConversationService;
import com.milavan.wireless.im.conversation.UnreadCountChangeDetailListener;
import com.milavan.wireless.im.conversation.UnreadCountConversation;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.List;

public class IMWXModule extends WXModule {


    @JSMethod
    public void listConversation(final JSCallback callback) {

        CNWXResponse<Object> response = new CNWXResponse<Object>();
        try {
            List list = IMServiceEngine.getInstance().getConversationService().
                    createLoader().querySession(0L, 50);
            response.success = true;
            response.data = list;
        } catch (Throwable e) {
            response.success = false;
        }

        callback.invokeAndKeepAlive(WeexSDKManager.getResponseMap(response));
    }

    @JSMethod
    public void openConversation(String link, final JSCallback callback) {
        if (!IMServiceEngine.isInitSuccess()) {
            return;
        }

        JSONObject jsonObject = JsonParser2.parseObject(link);
        String uriStr = jsonObject.getString("link");
        Uri uri = Uri.parse(uriStr);
        String url = "my_conversation" + "?mailNo=" + jsonObject.getString("mailNo") + "&namespace=take_express_list" + (uri.getEncodedQuery() == null ? "" : "&" + uri.getEncodedQuery());
        Phoenix.navigation(getContext(), url).start();

    }

    private Context getContext() {
        return mWXSDKInstance.getContext();
    }

    public volatile UnreadCountChangeDetailListener listener;
    @JSMethod
    public void registerUnreadCountListener(final JSCallback callback) {
        if (!IMServiceEngine.isInitSuccess()) {
            CNLog.e("CN_IM_INIT", "IMService engine init failed");
            Toasts.showShort(R.string.cn_im_init_error);

            return;
        }
        ConversationService conversationService = IMServiceEngine.getInstance().getConversationService();
        conversationService.unregisterUnreadChangeDetailListener();
        listener = null;
        if (listener == null) {
            synchronized (IMWXModule.class) {
                if (listener == null) {
                    listener = new UnreadCountChangeDetailListener() {
                        @Override
                        public void onChange(List<UnreadCountConversation> list) {
                            CNWXResponse<Object> response = new CNWXResponse<Object>();
                            response.success = true;
                            response.data = list;
                            callback.invokeAndKeepAlive(WeexSDKManager.getResponseMap(response));
                        }
                    };
                }
            }

        }
        conversationService.registerUnreadChangeDetailListener(listener);
    }

    @JSMethod
    public void unregisterUnreadCountListener() {
        if (!IMServiceEngine.isInitSuccess()) {
            return;
        }
        ConversationService conversationService = IMServiceEngine.getInstance().getConversationService();
        conversationService.unregisterUnreadChangeDetailListener();
        listener = null;
    }
}
