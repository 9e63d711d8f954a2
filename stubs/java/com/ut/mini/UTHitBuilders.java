/*
 * Stand-in for the user-tracking SDK's UTHitBuilders: a hit is a map of fields; a custom hit
 * carries its event name in "_field_arg1" and event id 19999.
 */
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {

    public static class UTHitBuilder {
        protected final Map<String, String> properties = new HashMap<>();

        public UTHitBuilder setProperty(String key, String value) {
            if (key != null) properties.put(key, value);
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> values) {
            if (values != null) properties.putAll(values);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(properties);
        }
    }

    public static class UTCustomHitBuilder extends UTHitBuilder {
        public UTCustomHitBuilder(String eventName) {
            setProperty("_field_event_id", "19999");
            setProperty("_field_arg1", eventName);
        }

        public UTCustomHitBuilder setEventPage(String page) {
            setProperty("_field_page", page);
            return this;
        }
    }
}
