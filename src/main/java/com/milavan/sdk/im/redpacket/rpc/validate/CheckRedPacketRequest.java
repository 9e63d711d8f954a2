/*
 * Request that asks whether a red packet in a cluster can still be picked, answered with a
 * CheckRedPacketResponse.
 */
package com.milavan.sdk.im.redpacket.rpc.validate;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * 校验红包是否可以领取请求
 * */
public class CheckRedPacketRequest extends ApiBaseParam<CheckRedPacketResponse> {

    public static final String API_NAME = "milavan.nbmarketcenter.redpacket.receivable.validate";

    public long sender_id;

    public long cluster_id;

    /**
     * Takes the cluster id first and the sender id second, matching PickupRequest, though the
     * fields are declared in the other order.
     */
    public CheckRedPacketRequest(long clusterId, long senderId) {
        sender_id = senderId;
        cluster_id = clusterId;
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
