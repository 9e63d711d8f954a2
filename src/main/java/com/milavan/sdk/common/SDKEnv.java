package com.milavan.sdk.common;

/**
 * The SDK's environment: daily (test), pre-release or online.
 */
public enum SDKEnv {
    DAILY, PRE_ONLINE, ONLINE;

    public boolean isDaily() {
        return this == DAILY;
    }

    public boolean isPreOnline() {
        return this == PRE_ONLINE;
    }
}
