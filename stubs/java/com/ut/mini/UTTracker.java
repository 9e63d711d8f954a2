/*
 * Stand-in for the user-tracking SDK's UTTracker: keeps the hits sent and the page data of each
 * page object.
 */
package com.ut.mini;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class UTTracker {
    public final List<Map<String, String>> hits = new ArrayList<>();
    public final Map<Object, Map<String, String>> pages = new WeakHashMap<>();

    /**
     * Only a copy of the hit is kept in memory here; the tracking SDK's tracker uploads it.
     */
    public synchronized void send(Map<String, String> hit) {
        hits.add(new HashMap<>(hit));
    }

    private Map<String, String> page(Object page) {
        Map<String, String> data = pages.get(page);
        if (data == null) {
            data = new HashMap<>();
            pages.put(page, data);
        }
        return data;
    }

    public synchronized void updatePageName(Object page, String pageName) {
        page(page).put("_field_page", pageName);
    }

    public synchronized void updatePageProperties(Object page, Map<String, String> properties) {
        if (properties != null) page(page).putAll(properties);
    }

    public synchronized void updatePageUrl(Object page, Uri url) {
        page(page).put("_field_url", String.valueOf(url));
    }
}
