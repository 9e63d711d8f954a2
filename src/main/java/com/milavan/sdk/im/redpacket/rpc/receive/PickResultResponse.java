/*
 * Plain holder for a pick result reply, with a flow id, a receiver id and an int status, each with
 * a getter and setter and no checks. Unset fields stay at zero.
 */
package com.milavan.sdk.im.redpacket.rpc.receive;

/**
 * 领取结果查询返回结果
 * */
public class PickResultResponse {

    public long flow_id;
    public long receiver_id;
    public int status;

    public long getFlow_id() {
        return flow_id;
    }

    public long getReceiver_id() {
        return receiver_id;
    }

    public int getStatus() {
        return status;
    }

    public void setFlow_id(long flow_id) {
        this.flow_id = flow_id;
    }

    public void setReceiver_id(long receiver_id) {
        this.receiver_id = receiver_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
