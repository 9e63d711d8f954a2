package com.milavan.sdk.user;

/**
 * Result of a login into the SDK.
 */
public interface LoginListener {
    void onSuccess();

    void onFailure(LoginError loginError);
}
