package com.milavan.wireless.im.ui.packet.pickup.record;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of received packets with the totals.
 */
public class RedPacketPickupRecord {
    public boolean end;
    public String totalAmount;
    public String avatarUrl;
    public int receivedCount;
    public List<RedPacketPickupRecordItem> records = new ArrayList<>();
}
