/*
 * Revokes a message by running a RevokeRequest in the mapBackground step of a Chain2 flow and
 * reporting back through the listener. A finished call reaches the end consumer, and a thrown
 * error reaches the error filter. The flow is started at once and its context is not kept, so a
 * revoke cannot be cancelled from here.
 */
package com.milavan.sdk.im.revoke;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.rpc.MessageRevokeRPC;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.EndConsumer;

public class TopMessageRevokeRPC implements MessageRevokeRPC {
    @Override
    public void revoke(final Message message, final RevokeRPCListener callback) {
        Chain2 chain = Chain2.startEmpty()
                .mapBackground(new RevokeRequest(message.getMsgId(), message.getSessionId()).startAction())
                .onEnd(new EndConsumer<TopDataWrap<RevokeResponse>>() {
                    @Override
                    public void end(TopDataWrap<RevokeResponse> wrapData) {
                        if (wrapData.isDataOk()) {
                            RevokeResponse data = wrapData.data;
                            if (callback != null) {
                                callback.onSuccess(data.cancel_result, message);
                            }
                        } else {
                            // A reply that is not ok still goes to onSuccess, with false as the
                            // result, so callers tell failure from the boolean.
                            if (callback != null)
                                callback.onSuccess(false, message);
                        }
                    }
                });

        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                if (callback != null) {
                    // The error code is the fixed string "0". The listener is told before the
                    // global exception handler runs.
                    callback.onError("0", throwable.getMessage());
                }
                ApiHandler.createExceptionHandler(true).handleException(throwable);
            }
        });
        chain.execute();
    }
}
