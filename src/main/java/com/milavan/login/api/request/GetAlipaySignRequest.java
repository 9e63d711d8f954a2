package com.milavan.login.api.request;

import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.top.model.ApiAction;

/**
 * Asks the server to sign an Alipay auth request; the answer is the signed auth info string that
 * Alipay's AuthTask takes. target_id makes each request unique.
 */
public class GetAlipaySignRequest extends ApiAction<String> {
    @HttpParam("target_id")
    public String target_id = null;

    public GetAlipaySignRequest(String target_id) {
        this.target_id = target_id;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.getalipaysign";
    }
}
