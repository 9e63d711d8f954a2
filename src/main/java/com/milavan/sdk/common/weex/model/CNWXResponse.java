package com.milavan.sdk.common.weex.model;

import com.milavan.one.hybrid.common.base.HybridResponse;

/**
 * The answer sent to a Weex page: the hybrid response (success, code, message, data) with the
 * error text, error code and server error info that the SDK's providers fill on failure.
 */
public class CNWXResponse<T> extends HybridResponse<T> {
    public String error;
    public String errorCode;
    public ErrorInfo errorInfo;

    public CNWXResponse() {
        super(false);
    }

    @Override
    public String toString() {
        return "CNWXResponse{success=" + success + ", data=" + data + ", error=" + error
                + ", errorCode=" + errorCode + "}";
    }
}
