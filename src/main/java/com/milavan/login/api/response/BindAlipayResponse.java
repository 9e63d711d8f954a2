package com.milavan.login.api.response;

import com.milavan.login.api.HighLightError;
import com.milavan.login.api.UserInfoDO;

import java.io.Serializable;

/**
 * Answer of an Alipay bind: the user on success, else the error to show.
 */
public class BindAlipayResponse implements Serializable {
    public boolean biz_success;
    public UserInfoDO biz_data;
    public HighLightError courier_error_dto;
}
