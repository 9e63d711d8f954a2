/*
 * Deletes a message on the server, reporting through a send listener.
 */
package com.milavan.wireless.im.message.rpc;

import com.milavan.wireless.im.message.Message;

public interface MessageDeleteRPC {
    void delete(Message message, SendRPCListener listener);
}
