package lib.analytics.core.runtime.config;

/**
 * An event about the monitor itself, e.g. one commit counted for an AB-tested point.
 */
public class SelfMonitorEvent {
    public static final String COMMIT_COUNT = "commitCount";
    public String type;
    public String arg;
    public Double value;

    public static SelfMonitorEvent build(String type, String arg, Double value) {
        SelfMonitorEvent event = new SelfMonitorEvent();
        event.type = type;
        event.arg = arg;
        event.value = value;
        return event;
    }
}
