/*
 * Maps the "success" field of the upload's JSON answer; it stays false when the field is absent.
 */
package com.milavan.sdk.user.upload;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

/**
 * Answer of an info upload.
 */
public class InfoUploadResponse implements ApiModel {

    @JSONField(name = "success")
    public boolean success;
}
