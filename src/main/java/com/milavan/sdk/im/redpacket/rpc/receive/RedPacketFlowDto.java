/*
 * Flow record for one pick-up, linking a cluster, its sender and the receiver to a flow id and an
 * int status. It is the typed reply of PickupRequest, and all fields stay zero until set.
 */
package com.milavan.sdk.im.redpacket.rpc.receive;

public class RedPacketFlowDto {

    public long cluster_id;

    public long receiver_id;

    public long sender_id;

    public int status;

    /**
     * PickResultRequest is built from a flow id of this kind.
     */
    public long flow_id;

    public long getCluster_id() {
        return cluster_id;
    }

    public long getReceiver_id() {
        return receiver_id;
    }

    public long getSender_id() {
        return sender_id;
    }

    public int getStatus() {
        return status;
    }

    public long getFlow_id() {
        return flow_id;
    }

    public void setCluster_id(long cluster_id) {
        this.cluster_id = cluster_id;
    }

    public void setReceiver_id(long receiver_id) {
        this.receiver_id = receiver_id;
    }

    public void setSender_id(long sender_id) {
        this.sender_id = sender_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFlow_id(long flow_id) {
        this.flow_id = flow_id;
    }
}
