/*
 * One page of red packet pick records: the record list, summary values (total amount as a string,
 * received count, avatar URL) and an end flag. It is the reply type of RedPacketRecordRequest.
 */
package com.milavan.sdk.im.redpacket.rpc.records;

import java.util.List;

/**
 * 红包领取记录返回
 * */
public class RecordPageVo {

    /**
     * Kept as a string, so no arithmetic is done on it here and it is passed on as given.
     */
    public String total_amount;
    public int received_count;
    public String avatar_url;
    /**
     * This end flag defaults to false when nothing sets it.
     */
    public boolean end;
    /**
     * Has no default, so it stays null until it is set.
     */
    public List<RedPacketRecordVo> records;

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getReceived_count() {
        return received_count;
    }

    public List<RedPacketRecordVo> getRecords() {
        return records;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public boolean isEnd() {
        return end;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void setReceived_count(int received_count) {
        this.received_count = received_count;
    }

    public void setRecords(List<RedPacketRecordVo> records) {
        this.records = records;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
}
