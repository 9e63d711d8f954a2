/*
 * Stand-in for the user-tracking SDK's UTSecuritySDKRequestAuthentication: requests signed by the
 * security black box under the app key.
 */
package com.ut.mini.core.sign;

public class UTSecuritySDKRequestAuthentication implements IUTRequestAuthentication {
    public final String appKey;

    public UTSecuritySDKRequestAuthentication(String appKey) {
        this.appKey = appKey;
    }
}
