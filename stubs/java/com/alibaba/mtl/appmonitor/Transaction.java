/*
 * Stand-in for the analytics SDK's Transaction: one timed transaction of a monitor point, whose
 * measures AppMonitorDelegate times from begin to end.
 */
package com.alibaba.mtl.appmonitor;

import java.util.Map;

public class Transaction {
    public String transactionId;
    public Integer eventId;
    public String module;
    public String monitorPoint;
    public Map<String, String> dimensionValues;
}
