package com.milavan.sdk.user.push;

/**
 * Gets each push message (its text, and the user it was sent to) that ACCSPushManager dispatches.
 */
public interface IACCSListener {
    void onData(String content, String userId) throws Exception;
}
