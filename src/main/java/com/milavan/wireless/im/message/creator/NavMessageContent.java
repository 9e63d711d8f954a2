package com.milavan.wireless.im.message.creator;

import java.util.Map;

/**
 * A card message: a flag naming the card's kind, an optional link and the card's data.
 */
public class NavMessageContent implements MessageContent {
    public String flag;
    public String navUrl;
    public Map<String, String> bizData;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getNavUrl() {
        return navUrl;
    }

    public void setNavUrl(String navUrl) {
        this.navUrl = navUrl;
    }

    public Map<String, String> getBizData() {
        return bizData;
    }

    public void setBizData(Map<String, String> bizData) {
        this.bizData = bizData;
    }
}
