package com.milavan.sdk.common.module;

import org.json.JSONObject;

/**
 * The outcome of a request as the UI shows it: success or not, a message, and the server's whole
 * answer when there was one.
 */
public class SimpleMsg {
    public boolean success;
    public String msg;
    public JSONObject originResponse;

    public SimpleMsg(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public JSONObject getOriginResponse() {
        return originResponse;
    }

    public void setOriginResponse(JSONObject originResponse) {
        this.originResponse = originResponse;
    }
}
