/*
 * Stand-in for the user-tracking SDK's UTBaseRequestAuthentication: app key and secret, signing on or off.
 */
package com.ut.mini.core.sign;

public class UTBaseRequestAuthentication implements IUTRequestAuthentication {
    public final String appKey;
    public final String appSecret;
    public final boolean enableSign;

    public UTBaseRequestAuthentication(String appKey, String appSecret, boolean enableSign) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.enableSign = enableSign;
    }
}
