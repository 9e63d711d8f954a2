/*
 * Pairs a pickup state code with the server's red packet detail; HAD_PICK_UP (0) and CAN_PICK_UP
 * (1) are the codes defined for flow.
 */
package com.milavan.sdk.im.redpacket.rpc;

import com.milavan.sdk.im.redpacket.rpc.detail.RedPacketReceiveDetailVo;

public class FlowRedPacketDetail {
    public static final int HAD_PICK_UP = 0;
    public static final int CAN_PICK_UP = 1;

    /**
     * Expected to hold one of the two constants, though the setter accepts any int.
     */
    public int flow;

    public RedPacketReceiveDetailVo model;

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public RedPacketReceiveDetailVo getModel() {
        return model;
    }

    public void setModel(RedPacketReceiveDetailVo model) {
        this.model = model;
    }
}
