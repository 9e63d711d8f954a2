/*
 * Stand-in for the analytics SDK's ExceptionEventBuilder: the kinds of the SDK's own exceptions.
 */
package com.alibaba.analytics.core.selfmonitor.exception;

public class ExceptionEventBuilder {
    public enum ExceptionType {
        AP, UT, COMMON
    }
}
