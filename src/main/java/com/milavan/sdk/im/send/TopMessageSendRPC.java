/*
 * Sends a message by running a SendRequest in the mapBackground step of a Chain2 flow, then
 * updates the Message and notifies the listener. The WorkContext returned by execute is kept in
 * flow so that cancel can stop the send in progress. Cancel before any send does nothing, and a
 * second send replaces the stored context, so only the latest send can be cancelled.
 */
package com.milavan.sdk.im.send;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.rpc.MessageSendRPC;
import com.milavan.wireless.im.message.rpc.SendRPCListener;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.core.WorkContext;
import flow.func.EndConsumer;

public class TopMessageSendRPC implements MessageSendRPC {

    public WorkContext flow;

    @Override
    public void cancel() {
        if (this.flow != null) {
            this.flow.cancel();
        }
    }

    @Override
    public void send(final Message message, final SendRPCListener sendRPCListener) {
        Chain2 chain2 = Chain2.startEmpty()
                .mapBackground(new SendRequest(message).startAction())
                .onEnd(new EndConsumer<TopDataWrap<SendResponse>>() {
                    @Override
                    public void end(TopDataWrap<SendResponse> wrapData) {

                        // With no listener the method returns before touching the message, so the
                        // message id, key and status are updated only when a listener is given.
                        if (null == sendRPCListener) {
                            return;
                        }
                        if (wrapData.isDataOk()) {

                            SendResponse data = wrapData.data;
                            message.setMsgId(data.getMsgId());
                            message.setLocalUniqueKey(data.getClientUniqueKey());
                            // A freshly sent message starts with zero reads, and SEND_SUCCESS is
                            // set before onSuccess so the listener sees the final state.
                            message.setReadCount(0);
                            message.setStatus(MessageStatus.SEND_SUCCESS);
                            message.setSessionId(data.getSessionId());

                            sendRPCListener.onSuccess(message);
                        } else {
                            // Server failures pass on the wrapper's status code and message, while
                            // thrown errors use the fixed code "send error".
                            sendRPCListener.onError(wrapData.status_code, wrapData.status_message);
                        }
                    }
                });
        chain2.filter(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                if (sendRPCListener != null) {
                    sendRPCListener.onError("send error", throwable.toString());
                }

                ApiHandler.createExceptionHandler(true).handleException(throwable);
            }
        });
        this.flow = chain2.execute();
    }
}
