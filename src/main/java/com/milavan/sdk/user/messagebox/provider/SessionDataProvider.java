/*
 * Answers the Weex "session" request with the message centre's groups. The request itself is never
 * read, and the response is always marked successful.
 */
package com.milavan.sdk.user.messagebox.provider;

import com.milavan.sdk.common.weex.base.IDataProvider;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.user.messagebox.MessageCenterManager;

/**
 * Weex "session": the message groups of the message centre.
 */
public class SessionDataProvider implements IDataProvider {
    @Override
    public CNWXResponse getResponse(CNWXRequest request) {
        CNWXResponse response = new CNWXResponse();
        response.success = true;
        // Whatever getWXMessageBox returns is passed on as the response data, unchanged.
        response.data = MessageCenterManager.getWXMessageBox();
        return response;
    }
}
