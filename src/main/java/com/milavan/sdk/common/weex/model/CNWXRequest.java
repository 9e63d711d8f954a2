package com.milavan.sdk.common.weex.model;

import java.util.Map;

/**
 * A data request from a Weex page: the api name and its parameters.
 */
public class CNWXRequest {
    public String api;
    public Map<String, String> data;

    @Override
    public String toString() {
        return "CNWXRequest{api=" + api + ", data=" + data + "}";
    }
}
