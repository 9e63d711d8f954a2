package com.milavan.wireless.cdss;

/**
 * Told when a topic's data was updated by the server; refreshTime is how long (ms) updates are
 * gathered before onRefresh runs.
 */
public interface DataUpdateRefreshListener {
    void onRefresh();

    int refreshTime();
}
