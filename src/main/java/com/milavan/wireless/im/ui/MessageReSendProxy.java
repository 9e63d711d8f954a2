package com.milavan.wireless.im.ui;

import com.milavan.wireless.im.message.Message;

/**
 * Sends a failed message again.
 */
public interface MessageReSendProxy {
    void reSend(Message message);
}
