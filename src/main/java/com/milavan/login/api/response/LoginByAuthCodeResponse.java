package com.milavan.login.api.response;

import java.io.Serializable;

/**
 * Answer of a sent SMS code: the security_code that the check of the typed code must carry.
 */
public class LoginByAuthCodeResponse implements Serializable {
    public String security_code;
}
