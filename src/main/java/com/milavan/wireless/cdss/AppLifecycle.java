package com.milavan.wireless.cdss;

/**
 * Whether the app is in the foreground, as told by the host.
 */
public class AppLifecycle {
    public static volatile boolean foreground;

    public static void enterForeground() {
        foreground = true;
    }
}
