package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import lib.json.parser.JsonParser2;
import vendor.storage.keep.data.DataKeeper;

/**
 * DataKeeper on the SharedPreferences file of its name: each value is kept as JSON text, so a
 * number, string or object reads back as such; null removes the key.
 */
public class DataKeepEx extends DataKeeper {
    private final SharedPreferences sp;

    public DataKeepEx(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public void put(String key, Object value) {
        if (value == null) {
            sp.edit().remove(key).apply();
        } else {
            sp.edit().putString(key, JsonParser2.toJSONString(value)).apply();
        }
    }

    @Override
    public Object get(String key) {
        String text = sp.getString(key, null);
        return text == null ? null : JsonParser2.parse(text);
    }

    @Override
    public String get(String key, String defaultValue) {
        Object value = get(key);
        return value == null ? defaultValue : value.toString();
    }

    @Override
    public int get(String key, int defaultValue) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }
}
