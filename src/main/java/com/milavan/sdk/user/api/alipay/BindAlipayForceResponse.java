package com.milavan.sdk.user.api.alipay;

import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.login.UserInfoModel;
import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

/**
 * Answer of a forced Alipay bind.
 */
public class BindAlipayForceResponse implements ApiModel {

    @JSONField(name = "biz_success")
    public boolean biz_success;

    @JSONField(name = "biz_data")
    public UserInfoModel biz_data;

    /** why the bind failed, when biz_success is false */
    @JSONField(name = "courier_error_dto")
    public HighLightError courier_error_dto;
}
