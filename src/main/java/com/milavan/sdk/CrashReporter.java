package com.milavan.sdk;

import com.milavan.android.log.CNLog;
import com.milavan.sdk.common.bug.DefaultUncaughtHandler;

/**
 * Installs the SDK's crash handler: an uncaught exception is logged to CNLog, then the base
 * handler reports it and ends the process.
 */
public class CrashReporter {

    public static void initCrashReporter() {
        Thread.setDefaultUncaughtExceptionHandler(new DefaultUncaughtHandler(CourierSDK.instance().getApplicationContext()) {
            @Override
            public void handleException(Thread t, Throwable tr) {
                CNLog.e("CrashReporter", "uncaught in " + t.getName() + ": " + android.util.Log.getStackTraceString(tr));
            }
        });
    }
}
