package com.milavan.sdk.im.template.rpc.delete;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Deletes one SMS template on the server; the answer says whether it was deleted.
 */
public class MsgTemplateDeleteRequest extends ApiBaseParam<Boolean> {
    public long template_id;

    public MsgTemplateDeleteRequest(long template_id) {
        this.template_id = template_id;
    }

    @Override
    public String methodName() {
        return "milavan.yima.delivery.msg.template.delete";
    }
}
