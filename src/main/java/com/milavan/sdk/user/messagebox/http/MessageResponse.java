package com.milavan.sdk.user.messagebox.http;

import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.messagebox.model.MessageBoxModel;

/**
 * Answer of the message query: the message box.
 */
public class MessageResponse implements ApiModel {
    public MessageBoxModel data;
}
