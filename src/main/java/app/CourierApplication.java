package app;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import app.kit.BaseKit;
import app.update.AppUpdater;
import appmonitor.delegate.AppMonitorDelegate;
import app.login2.LoginManager2;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.security.CPAppKeySupplier;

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
        // a debuggable build logs its requests and lists the test servers
        LoginManager2.getInstance().initialize(this, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // the courier SDK, with the app key of the black box's store (the SDK's own way to read it)
        // and its default channel
        CourierSDK.instance().init(this, null, new CPAppKeySupplier(this).get());
    }
}
