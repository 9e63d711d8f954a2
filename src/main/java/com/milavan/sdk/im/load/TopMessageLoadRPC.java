/*
 * Loads one page of messages for a session and hands the converted Message list to a
 * LoadRPCListener. load chains a LoadRequest to an end step that splits on isDataOk, adds an error
 * filter for thrown failures and executes; the chain is not kept, so a load cannot be cancelled
 * here.
 */
package com.milavan.sdk.im.load;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.wireless.im.message.rpc.LoadRPCListener;
import com.milavan.wireless.im.message.rpc.MessageLoaderRPC;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.EndConsumer;

public class TopMessageLoadRPC implements MessageLoaderRPC {
    @Override
    public void load(final long sessionId, long startIndex, int count,final LoadRPCListener listener) {
        LoadRequest req = new LoadRequest(sessionId,startIndex,count);
        final Chain2 chain = Chain2.startEmpty().next(req.startAction())
                .end(new EndConsumer<TopDataWrap<MsgLoadResponse>>() {
                    @Override
                    public void end(TopDataWrap<MsgLoadResponse> wrap) {
                        if (wrap.isDataOk()) {
                                MsgLoadResponse response = wrap.data;
                                if (listener!=null){
                                    // Only the mapped messages are reported; the page's next_index
                                    // and end are not passed on.
                                    listener.onSuccess(response.getMessages());
                                }

                        } else {
                            if (listener!=null){
                                listener.onError(wrap.status_code,wrap.status_message);
                            }
                        }
                    }
                });
        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                if (listener!=null){
                    // Thrown failures use code "0" and the exception message, which may be null,
                    // and the shared handler then also processes the error.
                    listener.onError("0",e.getMessage());
                }
                ApiHandler.createExceptionHandler(true).handleException(e);
            }
        });
        chain.execute();
    }
}
