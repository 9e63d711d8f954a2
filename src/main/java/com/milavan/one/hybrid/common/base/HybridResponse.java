/*
 * Value object a module fills in and hands to an IHybridCallback. The static factories build its
 * two shapes: success with optional data, or failure with a code and message and no data.
 */
package com.milavan.one.hybrid.common.base;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer a module sends to Weex or H5: success, and on failure the error code and message;
 * data on success.
 */
public class HybridResponse<T> {
    public boolean success;
    public String code;
    public String message;
    public T data;

    public HybridResponse(boolean success) {
        this.success = success;
    }

    public HybridResponse(boolean success, String code, String msg, T data) {
        this.success = success;
        this.code = code;
        this.message = msg;
        this.data = data;
    }

    public static HybridResponse newSuccessResponse() {
        return new HybridResponse(true);
    }

    /**
     * Raw-typed so any object can be the data; code and message stay null.
     */
    public static HybridResponse newSuccessResponse(Object data) {
        return new HybridResponse<Object>(true, null, null, data);
    }

    /**
     * Wraps one pair in a new map: ("path", p) gives data {path: p}.
     */
    public static HybridResponse newSuccessResponseWithKV(String key, Object value) {
        Map<String, Object> data = new HashMap<>();
        data.put(key, value);
        return newSuccessResponse(data);
    }

    /**
     * The numeric code is stored as text: 404 becomes "404".
     */
    public static HybridResponse newFailResponse(int code, String msg) {
        return newFailResponse(String.valueOf(code), msg);
    }

    public static HybridResponse newFailResponse(String code, String msg) {
        return new HybridResponse<Object>(false, code, msg, null);
    }
}
