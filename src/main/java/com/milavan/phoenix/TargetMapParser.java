/*
 * Converts between JSON text, whose top-level keys each map to an object of target fields, and a
 * Map of Target values. fromJson parses the text, then walks its keys and builds each Target
 * through TargetBuilder. toJson reverses this entry by entry and prints the result with two-space
 * indentation. Both directions use the same key constants.
 */
package com.milavan.phoenix;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 格式化配置
 */
public class TargetMapParser {
    public static final String PAGE_URL = "page_url";
    public static final String HANDLE_NAME = "handle_name";
    public static final String TAB_NAME = "tab_name";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String LIMITED_HANDLE_NAME = "limited_handle_name";
    public static final String LIMITED_PAGE_URL = "limited_page_url";
    public static final String LIMITED_TAB_NAME = "limited_tab_name";

    @NonNull
    private Target getTarget(@NonNull JSONObject value) {
        // A missing key yields null for the strings and DEFAULT_TIME for the times, so absent
        // window bounds keep the entry on its regular values.
        return new TargetBuilder()
            .setHandleName(value.optString(HANDLE_NAME, null))
            .setLimitedHandleName(value.optString(LIMITED_HANDLE_NAME, null))
            .setPageUrl(value.optString(PAGE_URL, null))
            .setLimitedPageUrl(value.optString(LIMITED_PAGE_URL, null))
            .setTabName(value.optString(TAB_NAME, null))
            .setLimitedTabName(value.optString(LIMITED_TAB_NAME, null))
            .setStartTime(value.optLong(START_TIME, Target.DEFAULT_TIME))
            .setEndTime(value.optLong(END_TIME, Target.DEFAULT_TIME))
            .create();
    }

    @NonNull
    private JSONObject toJsonObject(@NonNull Target value) throws JSONException {
        JSONObject jTarget = new JSONObject();
        // putOpt drops null values, so absent optional fields are left out of the output rather
        // than written as JSON null.
        jTarget.putOpt(HANDLE_NAME, value.getHandleName());
        jTarget.putOpt(LIMITED_HANDLE_NAME, value.getLimitedHandleName());
        jTarget.putOpt(PAGE_URL, value.getPageUrl());
        jTarget.putOpt(LIMITED_PAGE_URL, value.getLimitedPageUrl());
        jTarget.putOpt(TAB_NAME, value.getTabName());
        jTarget.putOpt(LIMITED_TAB_NAME, value.getLimitedTabName());
        // Times are always written, including the -1 marker, and getTarget reads it back
        // unchanged.
        jTarget.put(START_TIME, value.getStartTime());
        jTarget.put(END_TIME, value.getEndTime());
        return jTarget;
    }

    @NonNull
    private Map<String, Target> toTargetMap(@NonNull JSONObject jTargetMap) throws JSONException {
        Map<String, Target> targetMap = new HashMap<>();
        Iterator it = jTargetMap.keys();
        while (it.hasNext()) {
            String key = (String)it.next();
            // getJSONObject throws if the value is not an object, so one malformed entry aborts
            // the whole parse.
            targetMap.put(key, getTarget(jTargetMap.getJSONObject(key)));
        }
        return targetMap;
    }

    @NonNull
    public Map<String, Target> fromJson(@Nullable String json) throws JSONException {
        // This resolves to the String overload of toJsonObject; null input gives an empty object
        // and therefore an empty map.
        return toTargetMap(toJsonObject(json));
    }

    @NonNull
    public String toJson(@NonNull Map<String, Target> value) {
        Map<String, JSONObject> joMap = new HashMap<>();
        for (String key : value.keySet()) {
            try {
                joMap.put(key, toJsonObject(value.get(key)));
            } catch (JSONException e) {
                // An entry that fails to serialize is dropped, and the remaining entries are still
                // written.
                e.printStackTrace();
            }
        }
        try {
            return new JSONObject(joMap).toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
            return "{}";
        }
    }

    @NonNull
    private JSONObject toJsonObject(@Nullable String json) throws InvalidJsonException {
        if (json == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            // Wraps the parse failure together with the input text that caused it.
            throw new InvalidJsonException(json, e);
        }
    }
}
