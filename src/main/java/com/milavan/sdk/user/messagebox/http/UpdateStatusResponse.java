package com.milavan.sdk.user.messagebox.http;

import com.milavan.sdk.top.model.ApiModel;

/**
 * Answer of marking a group read.
 */
public class UpdateStatusResponse implements ApiModel {
    public boolean data;
}
