/*
 * Posts one group_id under milavan.yima.message.status.update, typed to answer an
 * UpdateStatusResponse. Unlike the user API requests, it sets no HTTP method or URL annotations
 * here.
 */
package com.milavan.sdk.user.messagebox.http;

import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Marks a message group read.
 */
public class UnreadStatusParam extends ApiBaseParam<UpdateStatusResponse> {
    @HttpParam("group_id")
    public String group_id;

    public UnreadStatusParam(String groupId) {
        this.group_id = groupId;
    }

    @Override
    public String methodName() {
        return "milavan.yima.message.status.update";
    }
}
