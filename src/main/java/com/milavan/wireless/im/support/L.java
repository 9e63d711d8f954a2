package com.milavan.wireless.im.support;

/**
 * The engine's log, supplied by the host through IMServiceEngine.Config.setLog.
 */
public interface L {
    int d(String tag, String msg);

    int i(String tag, String msg);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable thr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable thr);
}
