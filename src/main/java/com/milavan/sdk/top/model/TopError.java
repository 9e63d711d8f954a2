package com.milavan.sdk.top.model;

/**
 * The gateway's error_response, or a failed API answer (sub_code/sub_msg from its status).
 */
public class TopError implements ApiModel {
    public int code;
    public String msg;
    public String sub_code;
    public String sub_msg;
    public String request_id;

    @Override
    public String toString() {
        return "TopError{code=" + code + ", msg='" + msg + "', sub_code='" + sub_code + "', sub_msg='" + sub_msg
                + "', request_id='" + request_id + "'}";
    }
}
