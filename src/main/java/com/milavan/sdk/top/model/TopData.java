package com.milavan.sdk.top.model;

/**
 * A TOP answer with the whole answer object read as T (modelData).
 */
public class TopData<T> {
    public T modelData;
    public boolean is_success;
    public String status_code;
    public String status_message;
    public String request_id;

    @Override
    public String toString() {
        return "TopData{modelData=" + modelData + ", is_success=" + is_success + ", status_code='" + status_code
                + "', status_message='" + status_message + "', request_id='" + request_id + "'}";
    }
}
