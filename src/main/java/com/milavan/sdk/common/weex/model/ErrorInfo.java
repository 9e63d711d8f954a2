package com.milavan.sdk.common.weex.model;

/**
 * A server error as a Weex page gets it: message and code.
 */
public class ErrorInfo {
    public String msg;
    public String code;

    public ErrorInfo(String msg, String code) {
        this.msg = msg;
        this.code = code;
    }
}
