package com.milavan.sdk.common.helper;

import java.util.TreeMap;

/**
 * Builds the sorted parameter map of a gateway request: the method name, then the parameters put.
 */
public class ParamBuilder {

    private final TreeMap<String, String> params = new TreeMap<>();

    public static ParamBuilder build(String method) {
        ParamBuilder builder = new ParamBuilder();
        builder.params.put("method", method);
        return builder;
    }

    public ParamBuilder put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public TreeMap<String, String> create() {
        return params;
    }
}
