package com.milavan.sdk.user.api.face;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

/**
 * The token a face verification is started with.
 */
public class FaceAuthTokenResponse implements ApiModel {

    @JSONField(name = "token")
    public String token;
}
