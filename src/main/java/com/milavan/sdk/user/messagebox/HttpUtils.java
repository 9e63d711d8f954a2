/*
 * Static factories that build requests on the SDK's shared HTTP engine: one fetches inbox messages
 * and one marks messages read. Each returns a StartFunction for the caller to chain and run.
 */
package com.milavan.sdk.user.messagebox;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.user.messagebox.http.MessageParam;
import com.milavan.sdk.user.messagebox.http.MessageResponse;
import com.milavan.sdk.user.messagebox.http.UnreadStatusParam;
import com.milavan.sdk.user.messagebox.http.UpdateStatusResponse;

import flow.func.StartFunction;

public class HttpUtils {

    //获取站内信数据
    public static StartFunction<TopData<MessageResponse>> getMessages() {

        return CourierSDK.instance().getHttpEngine().createAction(new MessageParam());
    }

    //更新站内信为已读状态
    public static StartFunction<TopData<UpdateStatusResponse>> updateUnreadStatus(String  groupId) {

        // The groupId is passed unchanged into UnreadStatusParam, which forms the request body.
        return CourierSDK.instance().getHttpEngine().createAction(new UnreadStatusParam(groupId));
    }


}
