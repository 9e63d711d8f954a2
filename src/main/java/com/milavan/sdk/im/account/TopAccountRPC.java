/*
 * Sends one account-conversion request through a flow chain and reports the outcome to one
 * ConvertListener. send chains the request's action to an end step that checks the wrapped result,
 * adds an error filter and executes, keeping the running WorkContext in flow so cancel can stop
 * it. Each callback reads listener when the result arrives and reports nothing if it is null then.
 */
package com.milavan.sdk.im.account;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.core.WorkContext;
import flow.func.EndConsumer;

public class TopAccountRPC {

    public interface ConvertListener {
        void onError(String code, String reason, Throwable exception);

        void onSuccess(AccountResponse output);
    }

    public ConvertListener listener;
    public WorkContext flow;

    public void cancel() {
        if (flow != null) {
            flow.cancel();
        }
    }
    /**
     * Each call replaces flow, so cancel reaches only the most recent send.
     */
    public void send(String receiverMobile, String receiverId,String source) {
        AccountRequest req = new AccountRequest(receiverMobile, receiverId,source);
        final Chain2 chain = Chain2.startEmpty().next(req.startAction())
                .end(new EndConsumer<TopDataWrap<AccountResponse>>() {
                    @Override
                    public void end(TopDataWrap<AccountResponse> wrap) {
                        if (wrap.isDataOk()) {
                            if (listener != null) {

                                AccountResponse response = wrap.data;
                                listener.onSuccess(response);
                            }
                        } else {
                            if (listener != null) {
                                // Server-side failures pass the server's status code and message,
                                // with the message also wrapped in an IllegalArgumentException.
                                listener.onError(wrap.status_code, wrap.status_message, new IllegalArgumentException(
                                        wrap.status_message));

                            }
                        }
                    }
                });
        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    // Thrown errors carry no server code, so "0" is passed with the exception
                    // text; the shared exception handler then also gets the error.
                    listener.onError("0", e.toString(), e);
                }
                ApiHandler.createExceptionHandler(true).handleException(e);
            }
        });
        this.flow = chain.execute();
    }

    public void setListener(ConvertListener listener){
        this.listener =listener;

    }


}
