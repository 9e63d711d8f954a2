/*
 * Decides on each call whether an event is kept by drawing a number from 0 to 9999 and comparing
 * it with the event type's rate: the rate given to setSampleRate, or else the type's default. The
 * overloads that take dimensions or an alarm outcome ignore those arguments, and alarms always use
 * the ALARM rate. Detail sampling is not random: a point passes only when it is a STAT point whose
 * register has commitDetail set.
 */
package lib.analytics.monitor.sample;

import com.alibaba.appmonitor.event.EventType;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import app.monitor.register.RegisterCache;
import app.monitor.register.StatRegister;

/**
 * Sampling out of 10000 per event type (the type's default until set): 0 drops every event, 10000
 * keeps all. A point's details are sampled when it was registered to commit its details.
 */
public final class SampleManager {
    public static final SampleManager instance = new SampleManager();
    public final Map<EventType, Integer> sampleRates = new ConcurrentHashMap<>();
    public final Random random = new Random();

    public static SampleManager getInstance() {
        return instance;
    }

    public void setSampleRate(EventType eventType, int sample) {
        sampleRates.put(eventType, sample);
    }

    public boolean isSampled(EventType eventType, String module, String monitorPoint) {
        Integer rate = sampleRates.get(eventType);
        // Example: at rate 2500, draws 0 to 2499 pass, about one event in four. A rate of 10000 or
        // more passes every draw, and a rate of 0 or less passes none.
        return random.nextInt(10000) < (rate != null ? rate : eventType.getDefaultSampling());
    }

    public boolean isSampled(EventType eventType, String module, String monitorPoint, Map<String, String> dimensionValues) {
        return isSampled(eventType, module, monitorPoint);
    }

    /** alarms: success or failure */
    public boolean isSampled(String module, String monitorPoint, Boolean success, Map<String, String> dimensionValues) {
        return isSampled(EventType.ALARM, module, monitorPoint);
    }

    public boolean isDetailSampled(EventType eventType, String module, String monitorPoint) {
        if (eventType != EventType.STAT) {
            return false;
        }
        StatRegister register = RegisterCache.getInstance().findOrCreate(module, monitorPoint);
        return register != null && register.commitDetail;
    }
}
