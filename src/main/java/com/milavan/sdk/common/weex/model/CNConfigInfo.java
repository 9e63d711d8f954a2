/*
 * Holds one configuration record of five strings: app key, phone title, phone number, version and
 * environment. The values sit in public fields with plain getters and setters, and the class is
 * Serializable so it can travel inside serialized state.
 */
package com.milavan.sdk.common.weex.model;

import java.io.Serializable;

public class CNConfigInfo implements Serializable {
    public String appKey;
    public String phoneTitle;
    public String phoneNo;
    public String version;
    public String env;

    /**
     * Arguments come in a different order from the field declarations: appKey is the last
     * parameter, so a caller passing values in field order would shift every string by one slot.
     */
    public CNConfigInfo(String phoneTitle, String phoneNo, String version, String env, String appKey) {
        this.phoneTitle = phoneTitle;
        this.phoneNo = phoneNo;
        this.version = version;
        this.env = env;
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getEnv() {
        return env;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getPhoneTitle() {
        return phoneTitle;
    }

    public String getVersion() {
        return version;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setPhoneTitle(String phoneTitle) {
        this.phoneTitle = phoneTitle;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
