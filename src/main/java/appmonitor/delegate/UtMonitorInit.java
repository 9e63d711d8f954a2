package appmonitor.delegate;

import android.app.Application;

import lib.analytics.core.runtime.AnalyticsContext;

/**
 * Hands the application to the analytics runtime.
 */
public final class UtMonitorInit {

    public static void start(Application application) {
        AnalyticsContext.getInstance().setContext(application.getApplicationContext());
    }
}
