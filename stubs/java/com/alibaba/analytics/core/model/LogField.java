/*
 * Stand-in for the analytics SDK's LogField: the names of a log's fields.
 */
package com.alibaba.analytics.core.model;

public enum LogField {
    EVENTID
}
