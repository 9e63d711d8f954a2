/*
 * Upload target read from the answer's bucket and end_point keys; absent keys leave the fields
 * null.
 */
package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

/**
 * Where uploads go.
 */
public class OssInfoResponseModel implements ApiModel {

    @JSONField(name = "bucket")
    public String bucket;

    @JSONField(name = "end_point")
    public String endPoint;
}
