/*
 * Stand-in for the user-tracking SDK's IUTCrashCaughtListner (sic): extra data for a crash report.
 */
package com.ut.mini.crashhandler;

import java.util.Map;

public interface IUTCrashCaughtListner {
    Map<String, String> onCrashCaught(Thread thread, Throwable throwable);
}
