/*
 * Holds one nested setting, whether IM messages show a read state, reached through
 * imMessageReadDisplay.data.showRead.
 */
package com.milavan.sdk.user.entity;

/**
 * The config centre's settings (pref config_data).
 */
public class ConfigData {
    public ReadDisplay imMessageReadDisplay;

    public static class ReadDisplay {
        public ReadDisplayData data;
    }

    public static class ReadDisplayData {
        public boolean showRead;
    }

    @Override
    public String toString() {
        // Prints null instead of false when either level is missing, so an absent setting reads
        // differently from a false one.
        return "ConfigData{imMessageReadDisplay.showRead=" + (imMessageReadDisplay == null || imMessageReadDisplay.data == null
                ? null : imMessageReadDisplay.data.showRead) + '}';
    }
}
