/*
 * One row of a pick record page: the cluster id plus display-ready strings for amount, date
 * description, status and title.
 */
package com.milavan.sdk.im.redpacket.rpc.records;

/**
 * 红包领取记录
 * */
public class RedPacketRecordVo {

    public long cluster_id;
    public String amount;
    /**
     * Held as ready text, with no date parsing here.
     */
    public String date_desc;
    /**
     * Unlike the int status in RedPacketFlowDto and PickResultResponse, this status is a string.
     */
    public String status;
    public String title;

    public String getAmount() {
        return amount;
    }

    public long getCluster_id() {
        return cluster_id;
    }

    public String getDate_desc() {
        return date_desc;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCluster_id(long cluster_id) {
        this.cluster_id = cluster_id;
    }

    public void setDate_desc(String date_desc) {
        this.date_desc = date_desc;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
