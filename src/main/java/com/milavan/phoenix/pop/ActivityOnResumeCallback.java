/*
 * Base for Application.ActivityLifecycleCallbacks that leaves only onActivityResumed abstract. A
 * subclass registered with the Application handles resumes, and every other lifecycle event is
 * ignored by default.
 */
package com.milavan.phoenix.pop;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Activity lifecycle callbacks of which only onActivityResumed is of interest.
 */
public abstract class ActivityOnResumeCallback implements Application.ActivityLifecycleCallbacks {

    @Override
    public abstract void onActivityResumed(@NonNull Activity activity);

    /**
     * Subclasses may override any of these empty methods to react to other lifecycle events.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
