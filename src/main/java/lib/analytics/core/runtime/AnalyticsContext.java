package lib.analytics.core.runtime;

import android.content.Context;

import com.ut.mini.core.sign.IUTRequestAuthentication;

import appmonitor.delegate.AppMonitorDelegate;

/**
 * The analytics runtime's context and request signing.
 */
public final class AnalyticsContext {
    public static final AnalyticsContext instance = new AnalyticsContext();
    public volatile Context context;
    public volatile IUTRequestAuthentication requestAuthentication;

    public static AnalyticsContext getInstance() {
        return instance;
    }

    /** before an event is handled: the monitor's application stands for a context not yet set */
    public static void prepare() {
        if (instance.context == null && AppMonitorDelegate.application != null) {
            instance.context = AppMonitorDelegate.application.getApplicationContext();
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setRequestAuthentication(IUTRequestAuthentication requestAuthentication) {
        this.requestAuthentication = requestAuthentication;
    }
}
