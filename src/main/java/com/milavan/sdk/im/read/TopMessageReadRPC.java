/*
 * Sends the read mark for a session's messages through ReadRequest on a background step and
 * reports back through a ReadRPCListener. A response with ok data calls onSuccess with the same id
 * list that was passed in; a failed response passes its status code and message to onError; a
 * thrown error reports "Net ERROR" with the exception text and goes to the shared exception
 * handler. Every listener call is skipped when the listener is null.
 */
package com.milavan.sdk.im.read;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.wireless.im.message.rpc.MessageReadRPC;
import com.milavan.wireless.im.message.rpc.ReadRPCListener;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.EndConsumer;

import java.util.List;

public class TopMessageReadRPC implements MessageReadRPC {
    @Override
    public void read(final long sessionId, final List<Long> msgIds, final ReadRPCListener readRPCListener) {
        Chain2<?, TopDataWrap<ReadResponse>> flow = Chain2.startEmpty()
                .mapBackground(new ReadRequest(sessionId, msgIds).startAction())
                .subscribe(new EndConsumer<TopDataWrap<ReadResponse>>() {
                    @Override
                    public void end(TopDataWrap<ReadResponse> topDataWrap) {
                        if (topDataWrap.isDataOk()) {
                            if (readRPCListener != null) {
                                readRPCListener.onSuccess(msgIds);
                            }
                        } else {
                            if (readRPCListener != null) {
                                readRPCListener.onError(topDataWrap.status_code, topDataWrap.status_message);
                            }
                        }
                    }
                });
        flow.filter(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                if (readRPCListener != null) {
                    readRPCListener.onError("Net ERROR", e.toString());
                }
                ApiHandler.createExceptionHandler(true).handleException(e);
            }
        });
        flow.execute();
    }
}
