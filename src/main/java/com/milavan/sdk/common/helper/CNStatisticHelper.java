/*
 * Sends tracking events through the UT analytics library: page lifecycle calls, page name and
 * property updates, control (click) hits and custom hits. Control hits are built by the nested
 * builder, which tags them with event id 2101 and a "page-control" name, while customPageHit uses
 * id 2001. Most hit methods add the logged-in user's company and id, and the control variants also
 * add the latest location, both as properties and as a flat "key=value" summary in _field_arg2.
 * The one-argument builder reads the current page from UTPageHitHelper and throws when none is
 * set, so it must be used between pageAppear and pageDisAppear.
 */
package com.milavan.sdk.common.helper;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.user.account.AccountService;
import com.milavan.sdk.user.entity.User;
import com.milavan.wireless.locus.SimpleLocation;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

public class CNStatisticHelper {
    /**
     * Builds a control hit; both constructors throw IllegalArgumentException on empty names
     * instead of sending a malformed hit.
     */
    public static class UTControlHitBuilder extends UTHitBuilders.UTHitBuilder {
        public UTControlHitBuilder(@NonNull String controlName) {
            if (TextUtils.isEmpty(controlName)) {
                throw new IllegalArgumentException("Control name can not be empty");
            }

            String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
            if (TextUtils.isEmpty(pageName)) {
                throw new IllegalArgumentException("Please call in at PageAppear and PageDisAppear");
            }

            String fullName = pageName + "-" + controlName;
            super.setProperty("_field_page", pageName);
            super.setProperty("_field_event_id", "2101");
            super.setProperty("_field_arg1", fullName);
        }

        /**
         * Prefixes the page name unless the control name already starts with it. For page "Home",
         * "btn" becomes "Home-btn" and "Home-btn" is kept; "HomeTab" is also kept, because the
         * check has no separator.
         */
        public static String getFullControlName(String pageName, String controlName) {
            if (controlName.startsWith(pageName)) {
                return controlName;
            }
            return pageName + "-" + controlName;
        }

        /**
         * Takes the page explicitly, so unlike the one-argument form it does not depend on a page
         * being current.
         */
        public UTControlHitBuilder(@NonNull String pageName, @NonNull String controlName) {
            if (TextUtils.isEmpty(controlName)) {
                throw new IllegalArgumentException("Control name can not be empty");
            }

            if (TextUtils.isEmpty(pageName)) {
                throw new IllegalArgumentException("Page name can not be empty");
            }

            String fullName = getFullControlName(pageName, controlName);
            super.setProperty("_field_page", pageName);
            super.setProperty("_field_event_id", "2101");
            super.setProperty("_field_arg1", fullName);
        }
    }
    /**
     * The summary joins each caller entry as "k=v, " with null keys or values written as "", then
     * appends the company and user. For {a=1}, company X and user 7 it is "a=1,
     * cp_name=X,userId=7". When a user with a company is logged in, the caller's own map gains
     * cp_name and userId.
     */
    public static void customEvent(String name, Map<String, String> properties) {
        // Nothing is sent when the analytics instance or its default tracker is missing.
        if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(name);
            StringBuilder sb = new StringBuilder();
            if (properties != null) {
                for (Map.Entry<String, String> entry : properties.entrySet()) {
                    sb.append((entry.getKey() == null ? "" : entry.getKey()) + "=" + (entry.getValue() == null ? "" : entry.getValue()) + ", ");
                }
            } else {
                properties = new HashMap<>();
            }

            User user = CourierSDK.instance().accountService().userInfo();
            if(user != null && !TextUtils.isEmpty(user.getCompany())) {
                sb.append("cp_name=" + user.getCompany());
                properties.put("cp_name", user.getCompany());
                sb.append(",userId=" + user.getUserId());
                properties.put("userId", user.getUserId());
            }

            builder.setProperties(properties);
            builder.setProperty("_field_arg2", sb.toString());
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    /**
     * 自定义统计接口
     */
    public static void customHit(String pageName) {
        // The argument becomes the event name; no page or properties are attached.
        if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(pageName);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }
    public static void customPageHit(String pageName, String arg1) {
        if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {
            // Here arg1 is the event name and pageName only the event page.
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(arg1);
            builder.setEventPage(pageName);
            builder.setProperty("_field_event_id", "2001");
            User user = CourierSDK.instance().accountService().userInfo();
            if (user != null && !TextUtils.isEmpty(user.getCompany())) {
                builder.setProperty("cp_name", user.getCompany());
                builder.setProperty("_field_arg2", "cp_name=" + user.getCompany());
            }

            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    /**
     * Any exception from the tracker is printed and swallowed.
     */
    public static void updatePageName(Activity activity, String pageName) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the wrappers, this catches nothing, so tracker errors reach the caller. Properties
     * are pushed only when non-empty, and the URL only when non-empty.
     */
    public static void enter(Context context, String pageName, String url, Map<String, String> properties) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(context, pageName);
        if (properties != null && properties.size() > 0) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(context, properties);
        }
        if (!TextUtils.isEmpty(url)) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(context, Uri.parse(url));
        }
    }

    public static void onWeexPageShow(Context context, String url) {
        try {
            url = Uri.parse(url).getPath();
            Map<String, String> properties = new HashMap<>();

            AccountService accountService = CourierSDK.instance().accountService();
            if (accountService != null) {
                User user = accountService.userInfo();
                if (user != null) {
                    if (!TextUtils.isEmpty(user.getCompany())) {
                        properties.put("cp_name", user.getCompany());
                        properties.put("userId", user.getUserId());
                    }
                }
            }
            enter(context, url, null, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updatePageProperties(HashMap<String, String> properties) {
        try {
            UTPageHitHelper.getInstance().updatePageProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updatePageProperties(String key, String value) {
        try {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(key, value);
            UTPageHitHelper.getInstance().updatePageProperties(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the key as a flag with an empty value; an empty key is ignored.
     */
    public static void updatePageProperties(String key) {
        try {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(key, "");
            UTPageHitHelper.getInstance().updatePageProperties(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The page is registered with the helper before it is named, so the name applies to the page
     * that has just appeared.
     */
    public static void pageAppear(Activity activity, String pageName) {
        try {
            UTPageHitHelper.getInstance().pageAppear(activity);
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The summary begins with the caller's entries, then company and user, then the location taken
     * from CourierSDK. For example, with no entries, no company and a location it reads
     * ",longitude=120.1,latitude=30.2"; the caller's map is modified as in customEvent.
     */
    public static void customHit(String pageName, String arg1, Map<String, String> properties, long longitude) {
        if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {
            UTHitBuilders.UTHitBuilder builder = new CNStatisticHelper.UTControlHitBuilder(pageName, arg1);

            StringBuilder sb = new StringBuilder();
            if (properties != null) {
                // The raw Map.Entry needs casts back to String for the key and value.
                for (Map.Entry entry : properties.entrySet()) {
                    sb.append((entry.getKey() == null ? "" : (String) entry.getKey()) + "=" + (entry.getValue() == null ? "" : (String) entry.getValue()) + ", ");
                }
            } else {
                properties = new HashMap<>();
            }

            User user = CourierSDK.instance().accountService().userInfo();
            if (user != null && !TextUtils.isEmpty(user.getCompany())) {
                sb.append("cp_name=" + user.getCompany());
                properties.put("cp_name", user.getCompany());
                sb.append(",userId=" + user.getUserId());
                properties.put("userId", user.getUserId());
            }

            // Coordinates go into the map as strings and into the summary in the same order,
            // longitude first.
            SimpleLocation location = CourierSDK.instance().getLatestLocation();
            if (location != null) {
                sb.append(",longitude=" + location.getLongitude());
                sb.append(",latitude=" + location.getLatitude());
                properties.put("longitude", "" + location.getLongitude());
                properties.put("latitude", "" + location.getLatitude());

            }

            builder.setProperty("_field_arg2", sb.toString());

            builder.setProperties(properties);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    public static void customHit(String pageName, String arg1, Map<String, String> properties) {
        customHit(pageName, arg1, properties, 0L);
    }

    /**
     * Same as the four-argument form but starts from an empty map, so only user and location data
     * are sent.
     */
    public static void customHit(String pageName, String arg1) {
        if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {
            StringBuilder sb = new StringBuilder();
            Map<String, String> properties = new HashMap<>();

            UTHitBuilders.UTHitBuilder builder = new CNStatisticHelper.UTControlHitBuilder(pageName, arg1);

            User user = CourierSDK.instance().accountService().userInfo();
            if (user != null && !TextUtils.isEmpty(user.getCompany())) {
                sb.append("cp_name=" + user.getCompany());
                properties.put("cp_name", user.getCompany());
                sb.append(",userId=" + user.getUserId());
                properties.put("userId", user.getUserId());
            }

            SimpleLocation location = CourierSDK.instance().getLatestLocation();
            if (location != null) {
                sb.append(",longitude=" + location.getLongitude());
                sb.append(",latitude=" + location.getLatitude());
                properties.put("longitude", "" + location.getLongitude());
                properties.put("latitude", "" + location.getLatitude());

            }

            builder.setProperty("_field_arg2", sb.toString());

            builder.setProperties(properties);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    /**
     * Exceptions are printed and swallowed, so a missing pageAppear does not crash the caller.
     */
    public static void pageDisAppear(Activity activity) {
        try {
            UTPageHitHelper.getInstance().pageDisAppear(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
