/*
 * Stand-in for the user-tracking SDK's UTAnalytics: the process's tracker host. It keeps the
 * application handed to it, the channel (set only through its private _setChannel) and one
 * default tracker that keeps every hit it is sent.
 */
package com.ut.mini;

import android.app.Application;

public class UTAnalytics {
    private static final UTAnalytics instance = new UTAnalytics();
    private final UTTracker defaultTracker = new UTTracker();
    public Application application;
    public IUTApplication utApplication;
    private String channel;

    public static UTAnalytics getInstance() {
        return instance;
    }

    public void setAppApplicationInstance(Application application, IUTApplication utApplication) {
        this.application = application;
        this.utApplication = utApplication;
        channel = utApplication.getUTChannel();
    }

    private void _setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }
}
