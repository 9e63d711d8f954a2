/*
 * Response model with one field: fastjson binds the reply's user_info object to a UserInfoModel.
 */
package com.milavan.sdk.user.api.biz;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.api.login.UserInfoModel;

public class BusinessDataResponse implements ApiModel {

    @JSONField( name = "user_info")
    public  UserInfoModel user_info;
}
