/*
 * Static read and write helpers over the SDK's shared preferences. Both static fields are set when
 * the class first loads, so CourierSDK.instance().preferences() must already work at that point.
 * Every write goes through the one shared editor and commits synchronously. getValue and setValue
 * pick the typed accessor from the runtime class of the default or stored value.
 */
package com.milavan.sdk.common.util;

import android.content.SharedPreferences;

import com.milavan.sdk.CourierSDK;

import java.math.BigDecimal;

public class PreferencesUtils {

    public static SharedPreferences preferences = CourierSDK.instance()
            .preferences();
    public static SharedPreferences.Editor editor = preferences.edit();

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static Object getValue(String key, Object defaultValue) {
        // defaultValue must not be null, since its class chooses the getter; an unlisted type
        // returns null without reading anything.
        String simpleName = defaultValue.getClass().getSimpleName();
        if ("String".equals(simpleName)) {
            return preferences.getString(key, (String) defaultValue);
        } else if ("Integer".equals(simpleName)) {
            return (Integer) preferences.getInt(key, (Integer) defaultValue);
        } else if ("Boolean".equals(simpleName)) {
            return (Boolean) preferences.getBoolean(key, (Boolean) defaultValue);
        } else if ("Float".equals(simpleName)) {
            return (Float) preferences.getFloat(key, (Float) defaultValue);
        } else if ("Long".equals(simpleName)) {
            return (Long) preferences.getLong(key, (Long) defaultValue);
        } else if ("BigDecimal".equals(simpleName)) {
            // BigDecimal values are stored as float, so they come back as a Float, not a
            // BigDecimal; for example, 1.10 is read back as 1.1f.
            return preferences.getFloat(key, ((BigDecimal) defaultValue)
                    .floatValue());
        }
        return null;
    }

    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public static void removeValue(String key) {
        editor.remove(key).commit();
    }

    public static void setValue(String key, Object value) {
        String simpleName = value.getClass().getSimpleName();
        if ("String".equals(simpleName)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(simpleName)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(simpleName)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(simpleName)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(simpleName)) {
            editor.putLong(key, (Long) value);
        } else if ("BigDecimal".equals(simpleName)) {
            editor.putFloat(key, ((BigDecimal) value).floatValue());
        }
        // An unlisted value type puts nothing, but the commit still runs.
        editor.commit();
    }

}
