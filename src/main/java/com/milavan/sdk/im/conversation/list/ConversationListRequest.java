/*
 * Names the server method that returns the signed-in user's conversations; the answer is read as
 * ConversationListResponse.
 */
package com.milavan.sdk.im.conversation.list;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * The signed-in user's conversations.
 */
public class ConversationListRequest extends ApiBaseParam<ConversationListResponse> {

    @Override
    public String methodName() {
        return "milavan.guoguo.im.conversation.list";
    }
}
