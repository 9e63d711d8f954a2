/*
 * Sends one message and reports through a SendRPCListener; cancel is also offered.
 */
package com.milavan.wireless.im.message.rpc;

import com.milavan.wireless.im.message.Message;

public interface MessageSendRPC {
    void send(Message message, SendRPCListener listener);

    void cancel();
}
