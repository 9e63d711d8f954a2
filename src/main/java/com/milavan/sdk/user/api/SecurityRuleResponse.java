package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

/**
 * The security rule the server sets for this device (answer of the app-list check).
 */
public class SecurityRuleResponse implements ApiModel {

    @JSONField(name = "security_rule")
    public String security_rule;
}
