package com.milavan.wireless.im.support;

/**
 * One job that can be started and cancelled.
 */
public interface UseCase {
    void execute();

    void cancel();
}
