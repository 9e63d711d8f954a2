/*
 * Maps registers to their statistic aggregates so that repeated events for one module, monitor
 * point and tag reach the same pooled aggregate. For each event obtain builds a lookup key, which
 * is the shared register from RegisterCache for STAT events or a fresh pooled register for other
 * events. It then returns the stored aggregate or polls and stores a new one. clean returns every
 * aggregate to the pool.
 */
package app.monitor.register;

import app.monitor.aggregate.StatisticBase;
import app.monitor.pool.ObjectPool;
import app.monitor.pool.Poolable;

import com.alibaba.appmonitor.event.EventType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AggregateCache implements Poolable {
    public Map<StatRegister, StatisticBase> aggregates = Collections.synchronizedMap(new HashMap());

    public final List<StatisticBase> getValues() {
        // Returns a snapshot copy, so callers can iterate without holding the map's lock while
        // other threads add entries.
        return new ArrayList(this.aggregates.values());
    }

    @Override
    public void clean() {
        for (StatisticBase statisticBase : this.aggregates.values()) {
            ObjectPool.getInstance().offer(statisticBase);
        }
        this.aggregates.clear();
    }

    @Override
    public void fill(Object... objArr) {
        if (this.aggregates == null) {
            this.aggregates = Collections.synchronizedMap(new HashMap());
        }
    }

    /**
     * Returns null when no register is found, for example a STAT event with a null module or
     * monitor point. Keys match on tag, module and monitor point, so a pooled register equal to a
     * stored key finds that key's aggregate.
     */
    public final StatisticBase obtain(Integer eventId, String module, String monitorPoint, String tag, Class<? extends StatisticBase> statisticClass) {
        boolean pooled;
        boolean recycle = false;
        StatRegister statRegister;
        if (eventId.intValue() == EventType.STAT.getEventId()) {
            pooled = false;
            statRegister = RegisterCache.getInstance().findOrCreate(module, monitorPoint);
        } else {
            statRegister = ObjectPool.getInstance().poll(StatRegister.class, module, monitorPoint, tag);
            pooled = true;
        }
        StatisticBase statisticBase = null;
        if (statRegister != null) {
            if (this.aggregates.containsKey(statRegister)) {
                statisticBase = this.aggregates.get(statRegister);
                // a pooled register that matches an existing key is not needed anymore
                recycle = pooled;
            } else {
                synchronized (AggregateCache.class) {
                    // The event id, module, monitor point and tag are passed as fill arguments to
                    // the new pooled aggregate.
                    statisticBase = ObjectPool.getInstance().poll(statisticClass, eventId, module, monitorPoint, tag);
                    this.aggregates.put(statRegister, statisticBase);
                }
            }
            if (recycle) {
                ObjectPool.getInstance().offer(statRegister);
            }
        }
        return statisticBase;
    }
}
