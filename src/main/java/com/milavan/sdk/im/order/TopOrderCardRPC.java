/*
 * Runs one order-card lookup and reports the result through OrderCardCallback. request chains the
 * given request's action to an end step and an error filter, then executes without keeping the
 * chain, so a lookup cannot be cancelled.
 */
package com.milavan.sdk.im.order;

import android.util.Log;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.EndConsumer;

public class TopOrderCardRPC {

    public void request(final OrderCardRequest req, final OrderCardCallback callback) {
        final Chain2 chain = Chain2.startEmpty().next(req.startAction())
                .end(new EndConsumer<TopDataWrap<OrderCardResponse>>() {
                    @Override
                    public void end(TopDataWrap<OrderCardResponse> topDataWrap) {
                        // Success depends only on data being present; no status check is made, so
                        // any wrapped response that has data is reported as success.
                        if (topDataWrap != null && topDataWrap.data != null) {
                            OrderCardResponse output = topDataWrap.data;
                            if (callback != null) {
                                callback.onSuccess(output);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError("0", "No response data.", new Throwable("No response data."));
                            }
                        }

                    }
                });

        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                // Logs a fixed message without the exception, gives the callback code "0" and the
                // exception message, then passes the error to the shared handler.
                Log.e("MilavanIM", "Failed to request the order card.");

                if (callback != null) {
                    callback.onError("0", e.getMessage(), e);
                }
                ApiHandler.createExceptionHandler(true).handleException(e);
            }
        });
        chain.execute();
    }

    public interface OrderCardCallback {
        void onSuccess(OrderCardResponse response);

        void onError(String code, String reason, Throwable exception);
    }
}
