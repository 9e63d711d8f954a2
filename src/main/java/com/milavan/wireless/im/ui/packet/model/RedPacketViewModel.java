/*
 * Serializable holder for one packet's display fields, passed to the packet fragments through
 * their arguments bundle. Amount and status are already text and are shown as given. The sender
 * and cluster ids are plain longs that these pages do not show.
 */
package com.milavan.wireless.im.ui.packet.model;

import java.io.Serializable;

/**
 * What the red packet pages show of one packet.
 */
public class RedPacketViewModel implements Serializable {
    /**
     * All fields start null or 0. The pages fall back to "" only when the whole model is null, so
     * a null field reaches setText as null, which a TextView shows as empty.
     */
    private String avatarUrl;
    private String redPacketSenderName;
    private String amount;
    private String tip;
    private String status;
    private long senderId;
    private long clusterId;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getRedPacketSenderName() {
        return redPacketSenderName;
    }

    public void setRedPacketSenderName(String redPacketSenderName) {
        this.redPacketSenderName = redPacketSenderName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public long getClusterId() {
        return clusterId;
    }

    public void setClusterId(long clusterId) {
        this.clusterId = clusterId;
    }
}
