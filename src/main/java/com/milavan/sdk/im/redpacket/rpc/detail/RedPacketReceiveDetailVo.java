package com.milavan.sdk.im.redpacket.rpc.detail;

import java.util.List;

/**
 * Server detail for a received red packet: sender id, name and photo, amount and status as
 * strings, a memo, and a list of receivers. PickupRedPacketActivity reads photo, amount, name,
 * memo and status from it, and never reads sender_id or list.
 */
public class RedPacketReceiveDetailVo {

    public long sender_id;
    //红包金额
    public String amount;
    //红包寄件人
    public String sender_name;
    /**
     * Becomes the tip text when PickupRedPacketActivity builds the detail view model.
     */
    public String memo;
    //寄件人头像
    public String sender_photo;
    //红包状态
    public String status;

    /**
     * One ReceiveDetailItem per receiver, each holding a receiver id and amount text.
     */
    public List<ReceiveDetailItem> list;

    public String getAmount() {
        return amount;
    }

    public List<ReceiveDetailItem> getList() {
        return list;
    }

    public String getMemo() {
        return memo;
    }

    public long getSender_id() {
        return sender_id;
    }

    public String getSender_name() {
        return sender_name;
    }

    public String getSender_photo() {
        return sender_photo;
    }

    public String getStatus() {
        return status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setList(List<ReceiveDetailItem> list) {
        this.list = list;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setSender_id(long sender_id) {
        this.sender_id = sender_id;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public void setSender_photo(String sender_photo) {
        this.sender_photo = sender_photo;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
