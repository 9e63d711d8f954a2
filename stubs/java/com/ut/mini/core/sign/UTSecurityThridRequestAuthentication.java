/*
 * Stand-in for the user-tracking SDK's UTSecurityThridRequestAuthentication (sic): a third party's
 * app key and secret.
 */
package com.ut.mini.core.sign;

public class UTSecurityThridRequestAuthentication implements IUTRequestAuthentication {
    public final String appKey;
    public final String appSecret;

    public UTSecurityThridRequestAuthentication(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }
}
