/*
 * Parameters for the receive-detail API call for one red packet, identified by cluster id and
 * sender id; the result type is RedPacketReceiveDetailVo, and methodName gives the base class
 * API_NAME.
 */
package com.milavan.sdk.im.redpacket.rpc.detail;

import com.milavan.sdk.user.api.ApiBaseParam;

public class RedPacketDetailRequest extends ApiBaseParam<RedPacketReceiveDetailVo>{
    public static final String API_NAME="milavan.nbmarketcenter.redpacket.receive.detail";

    public long cluster_id;
    public long sender_id;

    /**
     * Starts as true, and this class has no setter for it.
     */
    public boolean simplify=true;

    /**
     * Takes the cluster id first and the sender id second; the order of the two assignments does
     * not matter.
     */
    public RedPacketDetailRequest(long cluster_id, long sender_id) {
        this.sender_id = sender_id;
        this.cluster_id = cluster_id;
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

    @Override
    public String methodName() {
        return API_NAME;
    }
}
