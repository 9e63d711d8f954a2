package com.milavan.wireless.cdss;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The topics the app syncs and their refresh listeners. An update of a topic (onTopicUpdated, from
 * the keep-alive channel) calls each of its listeners once after the listener's refreshTime, however
 * many updates came in that time.
 */
public class CDSS {
    public static final Set<String> topics = new LinkedHashSet<>();
    private static final Map<String, List<DataUpdateRefreshListener>> listeners = new HashMap<>();
    private static final Set<DataUpdateRefreshListener> scheduled = new LinkedHashSet<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized void addUpdateRefreshListener(String topic, DataUpdateRefreshListener listener) {
        List<DataUpdateRefreshListener> list = listeners.get(topic);
        if (list == null) {
            listeners.put(topic, list = new ArrayList<>());
        }
        list.add(listener);
    }

    public static synchronized void initTopics(String[] names) {
        topics.addAll(Arrays.asList(names));
    }

    /** A topic that was not initialised is ignored. */
    public static synchronized void onTopicUpdated(String topic) {
        if (!topics.contains(topic) || !listeners.containsKey(topic)) {
            return;
        }
        for (final DataUpdateRefreshListener listener : listeners.get(topic)) {
            if (scheduled.add(listener)) {
                main.postDelayed(() -> {
                    synchronized (CDSS.class) {
                        scheduled.remove(listener);
                    }
                    listener.onRefresh();
                }, Math.max(0, listener.refreshTime()));
            }
        }
    }
}
