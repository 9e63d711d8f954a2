package com.milavan.login.service.callback;

/**
 * The result of one step of a flow (a check screen, a change of phone): a value or an error.
 */
public interface Action<T> {
    void onAction(T data);

    void onFail(String errorCode, String errorMessage);
}
