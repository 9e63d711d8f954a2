package app;

import android.app.Application;

import app.kit.BaseKit;
import appmonitor.delegate.AppMonitorDelegate;

/**
 * The app's start: creates and starts its parts, each by its own init call.
 */
public class CourierApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BaseKit.init(this);
        AppMonitorDelegate.init(this);
    }
}
