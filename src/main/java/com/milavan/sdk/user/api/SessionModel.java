package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

/**
 * Answer of a login check: whether the session is still valid.
 */
public class SessionModel implements ApiModel {

    @JSONField(name = "session_code")
    public String sessionCode;

    @JSONField(name = "valid")
    public boolean valid;
}
