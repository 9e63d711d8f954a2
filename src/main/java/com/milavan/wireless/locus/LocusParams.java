package com.milavan.wireless.locus;

/**
 * How tracking runs: the channel reports go by, whether it locates, how often it takes a fix and
 * reports (seconds), how many fixes it keeps until reported, and its notification settings.
 */
public class LocusParams {
    public String transferType;
    public boolean openNotificationKeepAlive;
    public boolean displayReportMessage;
    public boolean openLocation;
    public int trackInterval = 10;
    public int reportinterval = 60;
    public long maxCacheLocationAmount = 500L;

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public void setOpenNotificationKeepAlive(boolean openNotificationKeepAlive) {
        this.openNotificationKeepAlive = openNotificationKeepAlive;
    }

    public void setDisplayReportMessage(boolean displayReportMessage) {
        this.displayReportMessage = displayReportMessage;
    }

    public void setOpenLocation(boolean openLocation) {
        this.openLocation = openLocation;
    }

    public void setTrackInterval(int trackInterval) {
        this.trackInterval = trackInterval;
    }

    public void setReportinterval(int reportinterval) {
        this.reportinterval = reportinterval;
    }

    public void setMaxCacheLocationAmount(long maxCacheLocationAmount) {
        this.maxCacheLocationAmount = maxCacheLocationAmount;
    }
}
