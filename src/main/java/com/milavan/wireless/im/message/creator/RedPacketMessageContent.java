/*
 * Content bean with a numeric cluster id and a memo, carried as JSON; a missing id reads as 0.
 */
package com.milavan.wireless.im.message.creator;

public class RedPacketMessageContent implements MessageContent {
    public long clusterId;
    public String memo;

    public long getClusterId() {
        return clusterId;
    }

    public void setClusterId(long clusterId) {
        this.clusterId = clusterId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
