/*
 * One received packet's row; the list shows its title, amount, send date and status.
 */
package com.milavan.wireless.im.ui.packet.pickup.record;

public class RedPacketPickupRecordItem {
    public long clusterId;
    public String title;
    public String amount;
    public String sendDate;
    public String status;
}
