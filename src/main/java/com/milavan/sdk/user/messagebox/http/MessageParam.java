/*
 * Queries the message box under milavan.yima.message.box.query, sending no fields of its own, and
 * is typed to answer a MessageResponse.
 */
package com.milavan.sdk.user.messagebox.http;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * The signed-in courier's message box.
 */
public class MessageParam extends ApiBaseParam<MessageResponse> {
    @Override
    public String methodName() {
        return "milavan.yima.message.box.query";
    }
}
