/*
 * Revokes one message; the listener gets a revoked flag together with the message, or an error
 * code and reason.
 */
package com.milavan.wireless.im.message.rpc;

import com.milavan.wireless.im.message.Message;

public interface MessageRevokeRPC {
    void revoke(Message message, RevokeRPCListener listener);

    interface RevokeRPCListener {
        void onSuccess(boolean revoked, Message message);

        void onError(String code, String reason);
    }
}
