package com.milavan.sdk.common.weex.model;

/**
 * One button of an action sheet: its id, sent back when it is tapped, and its title.
 */
public class CNWXButtonConfig {
    public String id;
    public String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
