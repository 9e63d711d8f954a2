package com.milavan.sdk.user.api.login.device;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

/**
 * Answer of a device check code send.
 */
public class DeviceChangeSendCodeResponse implements ApiModel {

    @JSONField(name = "mobile")
    public String mobile;

    @JSONField(name = "security_code")
    public String securityCode;
}
