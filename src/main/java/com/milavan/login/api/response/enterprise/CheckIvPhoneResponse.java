package com.milavan.login.api.response.enterprise;

import java.io.Serializable;

/**
 * Answer of the identity-check SMS: the security_code the check must carry.
 */
public class CheckIvPhoneResponse implements Serializable {
    public String security_code;
}
