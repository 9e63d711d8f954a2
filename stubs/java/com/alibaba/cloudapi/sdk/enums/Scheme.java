// Stand-in for the cloud API gateway client's Scheme.
package com.alibaba.cloudapi.sdk.enums;

public enum Scheme {
    HTTP("http://"), HTTPS("https://");

    public final String value;

    Scheme(String value) {
        this.value = value;
    }
}
