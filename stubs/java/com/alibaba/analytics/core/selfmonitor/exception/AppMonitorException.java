/*
 * Stand-in for the analytics SDK's AppMonitorException: a misuse of the monitor API.
 */
package com.alibaba.analytics.core.selfmonitor.exception;

public class AppMonitorException extends RuntimeException {
    public AppMonitorException(String message) {
        super(message);
    }
}
