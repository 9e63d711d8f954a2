/*
 * Request to pick up a red packet, keyed by cluster id and sender id. ApiBaseParam is
 * parameterized with RedPacketFlowDto, so the reply is typed as that flow record and not as
 * PickupResponse.
 */
package com.milavan.sdk.im.redpacket.rpc.receive;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * 领取红包请求
 * */
public class PickupRequest extends ApiBaseParam<RedPacketFlowDto> {
    public static final String API_NAME = "milavan.nbmarketcenter.redpacket.cluster.receive";

    public long cluster_id;

    public long sender_id;

    /**
     * The cluster id comes first and the sender id second, the same order CheckRedPacketRequest
     * uses.
     */
    public PickupRequest(long cluster_id, long sender_id) {
        this.cluster_id = cluster_id;
        this.sender_id = sender_id;
    }

    @Override
    public String methodName() {
        return API_NAME;
    }

    public long getCluster_id() {
        return cluster_id;
    }

    public long getSender_id() {
        return sender_id;
    }

    public void setCluster_id(long cluster_id) {
        this.cluster_id = cluster_id;
    }

    public void setSender_id(long sender_id) {
        this.sender_id = sender_id;
    }
}
