/*
 * Holds a TOP answer whose payload sits under "data", along with its success flag, status and
 * request id.
 */
package com.milavan.sdk.top.model;

/**
 * A TOP answer with its "data" read as T.
 */
public class TopDataWrap<T> {
    public T data;
    public boolean is_success;
    public String status_code;
    public String status_message;
    public String request_id;

    /**
     * True only when the call succeeded and data is present. For example, is_success true with
     * data null still counts as not OK.
     */
    public boolean isDataOk() {
        return is_success && data != null;
    }

    @Override
    public String toString() {
        return "TopDataWrap{data=" + data + ", is_success=" + is_success + ", status_code='" + status_code
                + "', status_message='" + status_message + "', request_id='" + request_id + "'}";
    }
}
