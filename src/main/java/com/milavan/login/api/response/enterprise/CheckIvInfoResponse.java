package com.milavan.login.api.response.enterprise;

import java.io.Serializable;

/**
 * The ways an employee can prove who they are: a (masked) phone and/or an Alipay account.
 */
public class CheckIvInfoResponse implements Serializable {
    public String mobile;
    public String alipay_account;
}
