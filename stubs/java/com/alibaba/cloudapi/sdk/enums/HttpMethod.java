// Stand-in for the cloud API gateway client's HttpMethod: the HTTP verb and how the body is sent.
package com.alibaba.cloudapi.sdk.enums;

public enum HttpMethod {
    GET("GET"), POST_BODY("POST"), POST_FORM("POST"), PUT_BODY("PUT"), DELETE("DELETE");

    public final String verb;

    HttpMethod(String verb) {
        this.verb = verb;
    }
}
