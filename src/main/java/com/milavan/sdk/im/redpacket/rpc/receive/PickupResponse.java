/*
 * Wrapper that holds one RedPacketFlowDto under data; data stays null until it is set.
 */
package com.milavan.sdk.im.redpacket.rpc.receive;

/**
 * 领取红包返回
 * */
public class PickupResponse {

    public RedPacketFlowDto data;

    public RedPacketFlowDto getData() {
        return data;
    }

    public void setData(RedPacketFlowDto data) {
        this.data = data;
    }
}
