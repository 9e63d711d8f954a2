/*
 * Reply to the receivable check. It holds the sender, receiver and cluster ids, the sender's nick
 * and photo, a memo and an int status as plain fields with getters and setters.
 */
package com.milavan.sdk.im.redpacket.rpc.validate;

public class CheckRedPacketResponse {

    public long sender_id;

    public long receiver_id;

    public long cluster_id;

    /**
     * The string fields have no defaults and stay null when unset, while the long ids and the
     * status stay zero.
     */
    public String nick;

    public String sender_photo;

    public String memo;

    /**
     * An int, as in RedPacketFlowDto and PickResultResponse; no value range is checked here.
     */
    public int status;

    public long getCluster_id() {
        return cluster_id;
    }

    public String getMemo() {
        return memo;
    }

    public String getNick() {
        return nick;
    }

    public long getReceiver_id() {
        return receiver_id;
    }

    public long getSender_id() {
        return sender_id;
    }

    public String getSender_photo() {
        return sender_photo;
    }

    public int getStatus() {
        return status;
    }

    public void setCluster_id(long cluster_id) {
        this.cluster_id = cluster_id;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setReceiver_id(long receiver_id) {
        this.receiver_id = receiver_id;
    }

    public void setSender_id(long sender_id) {
        this.sender_id = sender_id;
    }

    public void setSender_photo(String sender_photo) {
        this.sender_photo = sender_photo;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
