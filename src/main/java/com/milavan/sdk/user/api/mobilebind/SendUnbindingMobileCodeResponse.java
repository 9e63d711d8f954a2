package com.milavan.sdk.user.api.mobilebind;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

/**
 * Answer of an unbinding code send.
 */
public class SendUnbindingMobileCodeResponse implements ApiModel {

    /** the (masked) number the code went to */
    @JSONField(name = "mobile")
    public String mobile;

    @JSONField(name = "security_code")
    public String securityCode;
}
