/*
 * Outcome of a read call: the message ids on success, or an error code and reason.
 */
package com.milavan.wireless.im.message.rpc;

import java.util.List;

public interface ReadRPCListener {
    void onSuccess(List<Long> msgIds);

    void onError(String code, String reason);
}
