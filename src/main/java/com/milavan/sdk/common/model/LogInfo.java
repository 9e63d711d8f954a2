/*
 * A plain log holder that is not Parcelable, with two shapes: an API-call record (api_name,
 * api_code, api_msg) or a key and description pair (log_key, log_desc). Each constructor fills one
 * group and leaves the other null. Every setter returns this, so fields of either group can be
 * chained onto an instance.
 */
package com.milavan.sdk.common.model;

public class LogInfo {

    public String log_key;

    public String log_desc;

    public String api_name;

    public String api_code;

    public String api_msg;

    public LogInfo(String api_name, String api_code, String api_msg) {
        this.api_name = api_name;
        this.api_code = api_code;
        this.api_msg = api_msg;
    }

    public LogInfo(String log_key, String log_desc) {
        this.log_key = log_key;
        this.log_desc = log_desc;
    }

    public String getApi_code() {
        return api_code;
    }

    public String getApi_msg() {
        return api_msg;
    }

    public String getApi_name() {
        return api_name;
    }

    public String getLog_desc() {
        return log_desc;
    }

    public String getLog_key() {
       return log_key;
    }

    /**
     * Returning this allows chaining, for example new LogInfo(key,
     * desc).setApi_code(code).setApi_msg(msg) fills all five fields.
     */
    public LogInfo setApi_code(String api_code) {
        this.api_code = api_code;
        return this;
    }

    public LogInfo setApi_msg(String api_msg) {
        this.api_msg = api_msg;
        return this;
    }

    public LogInfo setApi_name(String api_name) {
        this.api_name = api_name;
        return this;
    }

    public LogInfo setLog_desc(String log_desc) {
        this.log_desc = log_desc;
        return this;
    }

    public LogInfo setLog_key(String log_key) {
        this.log_key = log_key;
        return this;
    }

    /**
     * Lists all five fields in quotes, so the group the constructor did not fill shows up as
     * 'null'.
     */
    @Override
    public String toString() {
        return "LogInfo{" +
                "log_key='" + log_key + '\'' +
                ", log_desc='" + log_desc + '\'' +
                ", api_name='" + api_name + '\'' +
                ", api_code='" + api_code + '\'' +
                ", api_msg='" + api_msg + '\'' +
                '}';
    }
}
