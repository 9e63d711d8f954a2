package app;

import android.app.Application;

import app.kit.BaseKit;
import app.update.AppUpdater;
import appmonitor.delegate.AppMonitorDelegate;

/**
 * The app's start: creates and starts its parts, each by its own init call.
 */
public class CourierApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BaseKit.init(this);
        AppUpdater.initInBackground(this);
        AppMonitorDelegate.init(this);
    }
}
