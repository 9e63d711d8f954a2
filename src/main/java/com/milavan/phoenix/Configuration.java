/*
 * Holds the router settings: observer and interceptor lists filled by chained add methods, debug
 * and auto-scan flags, and a TargetBinder that owns the name-to-Target map. apply() builds that
 * map anew. When auto-scan is on and setAutoScan has stored a context, the package's activities
 * are entered first and the given map is laid over them. initPopIfNeed hooks activity resumes to
 * PopOtto.
 */
package com.milavan.phoenix;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.milavan.phoenix.pop.ActivityOnResumeCallback;
import com.milavan.phoenix.pop.PopOtto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Configuration {
    /**
     * Prefix of the target string built for each scanned activity; the map key stays the bare
     * class name.
     */
    public static final String PRE_ACTIVITY = "activity_autoscan://";

    public boolean autoScan = false;
    public boolean debug = true;
    public boolean popInitialized = false;

    @NonNull
    public final List<TargetNotFoundObserver> targetNotFoundObservers;

    @NonNull
    public final List<HttpTargetFoundObserver> httpObservers;

    @NonNull
    public final List<Interceptor> requestInterceptors;

    @NonNull
    public final List<Interceptor> targetInterceptors;

    @NonNull
    public TargetBinder targetBinder;

    public Context context = null;

    public Configuration() {
        targetNotFoundObservers = new ArrayList<>(3);
        httpObservers = new ArrayList<>(3);
        requestInterceptors = new ArrayList<>(3);
        targetInterceptors = new ArrayList<>(3);
        // Empty until apply() hands the binder a real map.
        targetBinder = new TargetBinder(Collections.<String, Target>emptyMap());
        // Overrides the false field default, yet scanning still needs a context from setAutoScan
        // before apply() can use it.
        autoScan = true;
    }

    /**
     * Builds a new map on each call, so targets from an earlier apply survive only if given again
     * or rescanned.
     */
    public void apply(@NonNull Map<String, Target> targetMap) {
        Map<String, Target> targets = new HashMap<>();
        if (autoScan && context != null) scanAllActivities(targets);
        // Put after the scan so an explicit entry replaces a scanned one with the same key.
        targets.putAll(targetMap);
        targetBinder.setTargetMap(targets);
    }

    /**
     * 请考虑使用 {@link HttpTargetFoundObserver}
     *
     * @param observer TargetNotFoundObserver
     */
    @NonNull
    public Configuration addTargetNotFoundObserver(@NonNull TargetNotFoundObserver observer) {
        targetNotFoundObservers.add(observer);
        return this;
    }

    @NonNull
    public Configuration addHttpTargetFoundObserver(@NonNull HttpTargetFoundObserver observer) {
        httpObservers.add(observer);
        return this;
    }

    @NonNull
    public Configuration addRequestInterceptor(@NonNull Interceptor interceptor) {
        requestInterceptors.add(interceptor);
        return this;
    }

    @NonNull
    public Configuration addTargetInterceptor(@NonNull Interceptor interceptor) {
        targetInterceptors.add(interceptor);
        return this;
    }

    /**
     * Keeps the application context, not the one passed, so handing in an Activity does not hold
     * that Activity; a null context throws.
     */
    public void setAutoScan(Context context, boolean autoScan) {
        this.context = context.getApplicationContext();
        this.autoScan = autoScan;
    }

    @NonNull
    public Configuration setDebugMode(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isAutoScan() {
        return autoScan;
    }

    public boolean isDebugMode() {
        return debug;
    }

    /**
     * Returns the live list, so changes made through it alter this configuration.
     */
    @NonNull
    public List<TargetNotFoundObserver> getTargetNotFoundObservers() {
        return targetNotFoundObservers;
    }

    @NonNull
    public List<HttpTargetFoundObserver> getHttpObservers() {
        return httpObservers;
    }

    @NonNull
    public List<Interceptor> getRequestInterceptors() {
        return requestInterceptors;
    }

    @NonNull
    public List<Interceptor> getTargetInterceptors() {
        return targetInterceptors;
    }

    @Nullable
    public Target getTarget(String targetName) {
        return targetBinder.getTarget(targetName);
    }

    @NonNull
    public Map<? extends String, ? extends Target> getTargetMap() {
        return targetBinder.getTargetMap();
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void initPopIfNeed(@NonNull final Activity activity) {
        if (!popInitialized) {
            // Registered on the Application, so it sees resumes of every activity, not only this
            // one.
            activity.getApplication().registerActivityLifecycleCallbacks(new ActivityOnResumeCallback() {
                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    PopOtto.onActivityResumed(activity);
                }
            });
            // Set after registering so later calls skip it and each resume reaches PopOtto once.
            popInitialized = true;
        }
    }

    /**
     * Takes the last dot-separated segment and removes every "Activity" in it:
     * "com.app.MainActivity" gives "Main", while "com.app.Activity" gives an empty string.
     */
    private String clazzName2TargetName(String clazzName) {
        String[] results = clazzName.split("\\.");
        String result = (results != null && results.length != 0) ? results[results.length - 1] : null;
        return TextUtils.isEmpty(result) ? null : result.replace("Activity", "");
    }

    private void scanAllActivities(Map<String, Target> targetMap) {
        try {
            if (!autoScan || context == null) return;

            PackageManager pm = context.getPackageManager();
            // Without GET_ACTIVITIES the returned info carries no activity list.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

            ActivityInfo[] acts = pi.activities;
            if (acts == null) return;

            for (ActivityInfo info : acts) {
                if (TextUtils.isEmpty(info.name)) continue;
                // Skips classes whose shortened name is empty; the shortened name is used for
                // nothing else.
                if (TextUtils.isEmpty(clazzName2TargetName(info.name))) continue;
                String autoScanTarget = PRE_ACTIVITY + info.name;
                targetMap.put(info.name, Targets.target(autoScanTarget));
            }
        } catch (Exception e) {
            Log.e("Configuration", Log.getStackTraceString(e));
        }
    }
}
