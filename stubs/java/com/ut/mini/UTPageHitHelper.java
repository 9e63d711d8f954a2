/*
 * Stand-in for the user-tracking SDK's UTPageHitHelper: the page shown now (between pageAppear
 * and pageDisAppear), its name and properties.
 */
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTPageHitHelper {
    private static final UTPageHitHelper instance = new UTPageHitHelper();
    private Object currentPage;
    private String currentPageName;
    public final Map<String, String> pageProperties = new HashMap<>();

    public static UTPageHitHelper getInstance() {
        return instance;
    }

    public synchronized void pageAppear(Object page) {
        currentPage = page;
        currentPageName = page == null ? null : page.getClass().getSimpleName();
        pageProperties.clear();
    }

    /**
     * Only the current page is cleared here, and no page-view hit is sent, unlike the tracking
     * SDK's helper.
     */
    public synchronized void pageDisAppear(Object page) {
        if (page == currentPage) {
            currentPage = null;
            currentPageName = null;
        }
    }

    public synchronized String getCurrentPageName() {
        return currentPageName;
    }

    public synchronized void updatePageProperties(Map<String, String> properties) {
        if (properties != null) pageProperties.putAll(properties);
    }
}
