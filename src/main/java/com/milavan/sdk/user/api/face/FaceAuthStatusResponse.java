package com.milavan.sdk.user.api.face;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

/**
 * The courier's face verification state.
 */
public class FaceAuthStatusResponse implements ApiModel {

    /** the courier must pass face verification */
    @JSONField(name = "need_verify")
    public boolean needVerify;

    /** -1 not verified, 0 under review, 1 passed, 2 failed */
    @JSONField(name = "status")
    public int status = -1;
}
