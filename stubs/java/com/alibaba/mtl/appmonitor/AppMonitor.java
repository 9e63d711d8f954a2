/*
 * Stand-in for the analytics SDK's monitor facade AppMonitor: each call goes on to the app's own
 * implementation, appmonitor.delegate.AppMonitorDelegate.
 */
package com.alibaba.mtl.appmonitor;

import appmonitor.delegate.AppMonitorDelegate;

public class AppMonitor {

    /** sampling of every event type, out of 10000 */
    public static void setSampling(int sampling) {
        AppMonitorDelegate.setSampling(sampling);
    }
}
