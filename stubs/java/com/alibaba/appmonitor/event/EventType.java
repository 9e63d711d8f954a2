/*
 * Stand-in for the analytics SDK's EventType: the monitor's event kinds, each with its id, its
 * switch, its default sampling (out of 10000) and its aggregation interval (seconds).
 */
package com.alibaba.appmonitor.event;

public enum EventType {
    ALARM(1, "alarmData"),
    COUNTER(2, "counterData"),
    STAT(3, "statData");

    private final int eventId;
    private final String aggregateEventArgsKey;
    private volatile boolean open = true;
    private volatile int defaultSampling = 10000;
    private volatile int statisticsInterval = 300;

    EventType(int eventId, String aggregateEventArgsKey) {
        this.eventId = eventId;
        this.aggregateEventArgsKey = aggregateEventArgsKey;
    }

    public static EventType getEventType(int eventId) {
        for (EventType type : values()) {
            if (type.eventId == eventId) {
                return type;
            }
        }
        return null;
    }

    public int getEventId() {
        return eventId;
    }

    /** the key of a stored log's property that holds the aggregated data */
    public String getAggregateEventArgsKey() {
        return aggregateEventArgsKey;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getDefaultSampling() {
        return defaultSampling;
    }

    public void setDefaultSampling(int defaultSampling) {
        this.defaultSampling = defaultSampling;
    }

    public int getStatisticsInterval() {
        return statisticsInterval;
    }

    public void setStatisticsInterval(int statisticsInterval) {
        this.statisticsInterval = statisticsInterval;
    }
}
