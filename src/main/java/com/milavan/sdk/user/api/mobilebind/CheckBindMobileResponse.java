package com.milavan.sdk.user.api.mobilebind;

import com.milavan.sdk.user.api.HighLightError;
import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

/**
 * Answer of a bind or change check.
 */
public class CheckBindMobileResponse implements ApiModel {

    /** the number is bound to another account (the error says which) */
    @JSONField(name = "exist")
    public boolean exist;

    @JSONField(name = "courier_error")
    public HighLightError courier_error;

    public boolean isExist() {
        return exist;
    }
}
