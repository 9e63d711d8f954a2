package com.milavan.sdk.im;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.milavan.wireless.im.IMServiceEngine;

/**
 * Refreshes the IM engine's conversations each time the app comes back to the foreground, so
 * messages that came while it was away are counted. Registered once per process.
 */
public class ForegroundListener implements Application.ActivityLifecycleCallbacks {
    private static ForegroundListener instance;

    private int started;

    public static synchronized void register(Application application) {
        if (instance == null) {
            instance = new ForegroundListener();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0 && IMServiceEngine.isInitSuccess()) {
            IMServiceEngine.getInstance().getChannelModule().initTopics();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0) {
            started--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
