package com.milavan.login.api;

import java.io.Serializable;

/**
 * The user of a login answer. tag1 lists the user's tags, e.g. "alipay:1" for an Alipay user.
 */
public class UserInfoDO implements Serializable {
    public String cpMobile;
    public String cpCode;
    public String tag1;
    /** what the SDK's account checks read besides (PermissionChecker) */
    public String name;
    public String company;
    public String alipay_id;
    public String identity_card;
    public boolean device_frozen;
}
