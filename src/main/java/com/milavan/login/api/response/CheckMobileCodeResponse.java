package com.milavan.login.api.response;

import java.io.Serializable;

/**
 * Answer of a checked SMS code: the iv_token to log in with, and the account of the phone if one
 * exists.
 */
public class CheckMobileCodeResponse implements Serializable {
    public String iv_token;
    public String account_id;
}
