package com.milavan.login.support;

/**
 * Where the host wants the login SDK's log lines to go as well.
 */
public interface ILogAdapter {
    void e(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);
}
