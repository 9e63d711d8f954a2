/*
 * Stand-in for the analytics SDK's log store (LogStoreMgr, obfuscated f()/a()): keeps each log in
 * the monitor's SQLite store that DbInitializer opened, until an upload takes it.
 */
package com.alibaba.analytics.core.store;

import appmonitor.delegate.AppMonitorDelegate;
import appmonitor.delegate.DbInitializer;
import lib.analytics.core.runtime.store.LogStoreRecord;

public class LogStoreMgr {
    private static final LogStoreMgr instance = new LogStoreMgr();

    public static LogStoreMgr f() {
        return instance;
    }

    /** stores one log; without an open store (the monitor not started) it is dropped */
    public void a(LogStoreRecord record) {
        AppMonitorDelegate.DbStore store = DbInitializer.store;
        if (store != null) {
            store.insert(record);
        }
    }
}
