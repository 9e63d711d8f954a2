/*
 * Wraps a RedPacketReceiveDetailVo in a single data field with a getter and a setter.
 */
package com.milavan.sdk.im.redpacket.rpc.detail;

public class RedPacketDetailResponse {
    public RedPacketReceiveDetailVo data;

    public RedPacketReceiveDetailVo getData() {
        return data;
    }

    public void setData(RedPacketReceiveDetailVo data) {
        this.data = data;
    }
}
