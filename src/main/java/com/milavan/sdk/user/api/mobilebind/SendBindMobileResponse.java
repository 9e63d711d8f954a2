package com.milavan.sdk.user.api.mobilebind;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

/**
 * Answer of a code send: the security code the check is sent with.
 */
public class SendBindMobileResponse implements ApiModel {

    @JSONField(name = "security_code")
    public String securityCode;
}
