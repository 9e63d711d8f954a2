package com.milavan.sdk.user.messagebox.provider;

import com.milavan.sdk.common.weex.base.IDataProvider;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.user.messagebox.MessageCenterManager;

/**
 * Weex "message": the messages of the group given as sessionId (read by opening it).
 */
public class MessageDataProvider implements IDataProvider {
    @Override
    public CNWXResponse getResponse(CNWXRequest request) {
        CNWXResponse response = new CNWXResponse();
        response.success = true;
        response.data = MessageCenterManager.getWXMessageBySessionId(
                request.data == null ? null : request.data.get("sessionId"));
        return response;
    }
}
