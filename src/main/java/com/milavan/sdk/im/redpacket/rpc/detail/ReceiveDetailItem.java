/*
 * Holds one receiver's id and the amount as text, the element type of RedPacketReceiveDetailVo's
 * list.
 */
package com.milavan.sdk.im.redpacket.rpc.detail;

public class ReceiveDetailItem {
    public long receiver_id;
    public String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
