/*
 * Builds the recent activities label for a user from remote configuration JSON cached in
 * preferences under config_data. The stored text is parsed, recent_activities_item_value.data is
 * read as a string map keyed by user id, and the matching value becomes the label's second
 * argument.
 */
package com.milavan.sdk.interval;

import androidx.annotation.Nullable;

import lib.json.parser.JsonParser2;
import com.alibaba.fastjson.TypeReference;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.user.profile.multitype.LabelItem;

import java.util.Map;

public class RemoteConfigs {

    public static final String TAG = "RemoteConfigs";

    public static String getAllConfigsJson() {
        return PreferencesUtils.getString("config_data", "");
    }

    @Nullable
    public static LabelItem getRecentActivitiesItem(String userId) {
        Map<String, String> activities = null;
        try {
            String configJson = getAllConfigsJson();
            // Any failure, such as an empty stored string or a missing key, is logged and leaves
            // activities null.
            activities = JsonParser2.parseObject(JsonParser2.parseObject(configJson)
                    .getJSONObject("recent_activities_item_value")
                    .getJSONObject("data").toJSONString(), new TypeReference<Map<String, String>>() {});
        } catch (Throwable throwable) {
            Log.w(TAG, "[getPersonCenterItems]", throwable);
        }

        if (activities != null && activities.get(userId) != null) {
            return new LabelItem("近期活动", activities.get(userId), "#F85800",
                    "recent_activities", true);
        }

        // When no value matches, the same label comes back with an empty value, so the method
        // never returns null.
        return new LabelItem("近期活动", "", "#F85800", "recent_activities", true);
    }
}
