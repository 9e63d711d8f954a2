package com.milavan.phoenix;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * 路由入口: one configuration for the process; navigation(context, url) resolves a route key or an
 * URL against the applied targets.
 */
public class Phoenix {

    private static final Configuration configuration = new Configuration();

    @NonNull
    public static Configuration configuration() {
        return configuration;
    }

    public static void apply(@NonNull Map<String, Target> targetMap) {
        configuration.apply(targetMap);
    }

    @NonNull
    public static Collection<Target> getTargets() {
        return Collections.unmodifiableCollection(configuration.getTargetMap().values());
    }

    @NonNull
    public static Navigation navigation(@NonNull Context context, @NonNull String url) {
        return new PhoenixNavigation(context, configuration, url);
    }
}
