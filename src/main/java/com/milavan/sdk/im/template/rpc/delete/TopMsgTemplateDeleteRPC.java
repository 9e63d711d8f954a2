/*
 * Deletes a message template on the server and then locally. The delete request runs in the
 * background. The local row is removed only when the reply is data-ok with data true, and the
 * caller's callback then gets the same result.
 */
package com.milavan.sdk.im.template.rpc.delete;

import com.milavan.sdk.im.template.orm.DelivererMsgTemplateStore;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import flow.core.Chain2;
import flow.func.EndConsumer;
import flow.func.ProcessFunction;

public class TopMsgTemplateDeleteRPC {

    public static void delete(final long templateId, final EndConsumer<Boolean> endAction) {
        Chain2 chain = Chain2.startEmpty()
                .mapBackground(new MsgTemplateDeleteRequest(templateId).startAction())
                .process(new ProcessFunction<TopDataWrap<Boolean>>() {

                    @Override
                    public void process(TopDataWrap<Boolean> item) {
                        // A reply whose data is false leaves the local copy in place, so the two
                        // stores stay matched.
                        if (item.isDataOk() && item.data) {
                            DelivererMsgTemplateStore templateStore = new DelivererMsgTemplateStore();
                            templateStore.delete(templateId);
                        }
                    }
                })
                .end(new EndConsumer<TopDataWrap<Boolean>>() {

                    @Override
                    public void end(TopDataWrap<Boolean> item) {
                        // Uses the same test as the process step, so true for the caller means the
                        // local row was deleted as well.
                        boolean isSuccess = (item.isDataOk() && item.data);
                        if (endAction != null) {
                            endAction.call(isSuccess);
                        }

                    }
                });
        // Errors in the chain go to the default error listener, which is attached before execute
        // starts the chain.
        chain.filter(ApiHandler.defaultErrorListener());
        chain.execute();
    }

}
