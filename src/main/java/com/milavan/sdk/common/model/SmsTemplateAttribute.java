package com.milavan.sdk.common.model;

import java.io.Serializable;

/**
 * One parameter of an SMS template: its title (name), type and the value filled in.
 */
public class SmsTemplateAttribute implements Serializable, Cloneable {
    public String title;
    public String type;
    public String value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
