/*
 * Carries one flow id to ask for the pick result of that flow. methodName supplies the API name,
 * and ApiBaseParam is parameterized with PickResultResponse as the reply type.
 */
package com.milavan.sdk.im.redpacket.rpc.receive;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * 领取结果查询请求
 * */
public class PickResultRequest extends ApiBaseParam<PickResultResponse> {

    public static final String API_NAME = "milavan.nbmarketcenter.redpacket.receive.result";

    public long flow_id;

    public PickResultRequest(long flowId) {
        this.flow_id = flowId;
    }

    public long getFlow_id() {
        return flow_id;
    }

    public void setFlow_id(long flow_id) {
        this.flow_id = flow_id;
    }

    @Override
    public String methodName() {
        return API_NAME;
    }
}
