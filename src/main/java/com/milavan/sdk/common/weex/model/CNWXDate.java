/*
 * Carries a date string and an optional millisecond string as a Serializable value; getTime and
 * setTime read and write the date field.
 */
package com.milavan.sdk.common.weex.model;

import java.io.Serializable;

public class CNWXDate implements Serializable {
    public String date;
    public String millis;

    /**
     * Leaves millis null.
     */
    public CNWXDate (String date) {
        this.date = date;
    }

    public CNWXDate (String date, String millis) {
        this.date = date;
        this.millis = millis;
    }

    public String getMillis() {
        return millis;
    }

    public String getTime() {
        return date;
    }

    public void setMillis(String millis) {
        this.millis = millis;
    }

    public void setTime(String date) {
        this.date = date;
    }
}
