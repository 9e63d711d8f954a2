package com.milavan.wireless.cdss;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide state of the CDSS data sync (Dorado): the app context and group it was started
 * with, the bound user, the device id and the key-values reported with the channel.
 */
public class CDSSContext {
    public static Context appContext;
    public static String group;
    public static String userId;
    public static String utdid;
    public static String appVersion;
    public static final Map<String, String> kv = new HashMap<>();

    public static void init(Context context, String group) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        CDSSContext.group = group;
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    public static void putKV(String key, String value) {
        kv.put(key, value);
    }

    /** Rows saved and queried from now on belong to this user. */
    public static void bindUser(String userId) {
        CDSSContext.userId = userId;
    }

    public static void unbindUser() {
        userId = null;
    }
}
