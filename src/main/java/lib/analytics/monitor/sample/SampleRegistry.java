package lib.analytics.monitor.sample;

import java.util.ArrayList;
import java.util.List;

import lib.analytics.core.runtime.config.SelfMonitorEvent;

/**
 * The monitor's own events, kept in the order they came.
 */
public class SampleRegistry {
    public final List<SelfMonitorEvent> events = new ArrayList<>();

    public synchronized void add(SelfMonitorEvent event) {
        events.add(event);
    }
}
