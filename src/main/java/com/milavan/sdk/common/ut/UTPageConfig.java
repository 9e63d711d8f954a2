package com.milavan.sdk.common.ut;

import com.milavan.phoenix.Target;

import java.util.HashMap;
import java.util.Map;

/**
 * The page names that analytics uses: each route's page URL mapped to its route key.
 */
public class UTPageConfig {

    private static final Map<String, String> pageMap = new HashMap<>();

    public static Map<String, String> pageMap() {
        return pageMap;
    }

    /** Records the page URL of each route under the route's key. */
    public static void savePageMap(Map<String, Target> targets) {
        for (Map.Entry<String, Target> entry : targets.entrySet()) {
            if (entry.getValue() != null && entry.getValue().getPageUrl() != null) {
                pageMap.put(entry.getValue().getPageUrl(), entry.getKey());
            }
        }
    }

    /** The route key of a page URL, looked up without its query; null when unknown. */
    public static String getRouterKeyByUrl(String url) {
        if (url == null) {
            return null;
        }
        String key = pageMap.get(url);
        int query = url.indexOf('?');
        return key != null || query < 0 ? key : pageMap.get(url.substring(0, query));
    }
}
