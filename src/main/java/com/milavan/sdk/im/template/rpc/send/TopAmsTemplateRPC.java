/*
 * Runs an AmsTemplateRequest in the background and hands the assembled string array to a Callback.
 * A reply that is not data-ok, has no data, or has a null list goes to onError with the status
 * message. Errors thrown in the chain also reach onError, and then the shared exception handler.
 */
package com.milavan.sdk.im.template.rpc.send;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.EndConsumer;

import java.util.List;

public class TopAmsTemplateRPC {

    public static void assemble(long templateId, List<String> mailNos, final String destPhone,
                                final Callback listener) {
        Chain2 chain = Chain2.startEmpty()
                .mapBackground(new AmsTemplateRequest(templateId, mailNos, destPhone).startAction())
                .end(new EndConsumer<TopDataWrap<AmsTemplateResponse>>() {

                    @Override
                    public void end(TopDataWrap<AmsTemplateResponse> item) {
                        // The listener is called without a null check, so callers must always pass
                        // one.
                        if (!item.isDataOk() || item.data == null || item.data.getList() == null) {
                            listener.onError(new RuntimeException(item.status_message));
                            return;
                        }
                        listener.onSuccess(item.data.getList());
                    }
                });
        chain.filter(new ErrorListener() {

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                        ApiHandler.createExceptionHandler(true).handleException(e);
                    }
                });
        chain.execute();

    }

    /**
     * In end, each reply leads to exactly one of onSuccess or onError.
     */
    public static interface Callback {

        void onSuccess(String[] list);

        void onError(Throwable e);
    }
}
