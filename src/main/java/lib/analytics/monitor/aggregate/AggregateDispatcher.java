/*
 * Commits reach the statistics through cache(): commitCounter, commitAlarm, commitAlarmFail and
 * recordStat each look up today's cache for the event id and obtain the statistic for their
 * module, point and arg. statBegin, statEnd and the transaction methods keep begin times in
 * transactions and, on end, pass the elapsed milliseconds to recordStat. The commit, transaction
 * and take methods synchronize on the instance; cache() takes no lock itself and is called here
 * only under that lock.
 */
package lib.analytics.monitor.aggregate;

import com.alibaba.appmonitor.model.UTDimensionValueSet;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.monitor.aggregate.AggregatedStatistic;
import app.monitor.aggregate.StatisticBase;
import app.monitor.pool.ObjectPool;
import app.monitor.register.AggregateCache;

/**
 * Aggregates commits in memory, one cache per event type and day, until take() hands the caches
 * over to be stored. Timed stats and transactions keep their begin times until their end.
 */
public final class AggregateDispatcher {
    public static final AggregateDispatcher instance = new AggregateDispatcher();
    /**
     * Keyed by event id plus the commit day, so each day's commits of an event type fill a
     * separate cache.
     */
    public final Map<UTDimensionValueSet, AggregateCache> caches = new HashMap<>();
    /**
     * Keyed by transaction id; timed stats use module$monitorPoint as their id.
     */
    public final Map<String, Pending> transactions = new HashMap<>();

    public static AggregateDispatcher getInstance() {
        return instance;
    }

    /** a transaction's (or a timed stat's) point, dimensions and the begin time of each measure */
    public static class Pending {
        public Integer eventId;
        public String module;
        public String monitorPoint;
        public DimensionValueSet dimensionValues = DimensionValueSet.create();
        /**
         * Begin time per measure name; the Pending is dropped once its last measure ends.
         */
        public Map<String, Long> begins = new HashMap<>();
    }

    /** sum and number of a counter's values */
    public static class CounterStatistic extends StatisticBase {
        public double value;
        public int count;

        /**
         * Sum and count grow together: add(2.5) then add(1) leaves value 3.5 and count 2.
         */
        public void add(double value) {
            this.value += value;
            this.count++;
            touch(null);
        }

        @Override
        public void clean() {
            super.clean();
            this.value = 0;
            this.count = 0;
        }

        @Override
        public JSONObject toJson() {
            JSONObject json = super.toJson();
            json.put("value", this.value);
            json.put("count", this.count);
            return json;
        }
    }

    /** successes, failures and the failures by error code */
    public static class AlarmStatistic extends StatisticBase {
        public int successCount;
        public int failCount;
        public Map<String, Integer> errorCounts = new HashMap<>();
        public Map<String, String> errorMsgs = new HashMap<>();

        /**
         * Successes carry no code; failures are counted per code, and errorMsgs keeps only the
         * latest message: two failures E1 with messages a then b leave count 2 and message b. A
         * null code is a key like any other.
         */
        public void add(boolean success, String errorCode, String errorMsg) {
            if (success) {
                this.successCount++;
            } else {
                this.failCount++;
                Integer count = this.errorCounts.get(errorCode);
                this.errorCounts.put(errorCode, count == null ? 1 : count + 1);
                this.errorMsgs.put(errorCode, errorMsg);
            }
            touch(null);
        }

        @Override
        public void clean() {
            super.clean();
            this.successCount = 0;
            this.failCount = 0;
            this.errorCounts.clear();
            this.errorMsgs.clear();
        }

        @Override
        public JSONObject toJson() {
            JSONObject json = super.toJson();
            json.put("successCount", this.successCount);
            json.put("failCount", this.failCount);
            List<Map<String, Object>> errors = new ArrayList<>();
            // One entry per error code, with its count and latest message.
            for (Map.Entry<String, Integer> entry : this.errorCounts.entrySet()) {
                Map<String, Object> error = new HashMap<>();
                error.put("errorCode", entry.getKey());
                error.put("errorMsg", this.errorMsgs.get(entry.getKey()));
                error.put("errorCount", entry.getValue());
                errors.add(error);
            }
            json.put("errors", errors);
            return json;
        }
    }

    /** today's cache of the event type */
    public AggregateCache cache(Integer eventId) {
        UTDimensionValueSet key = new UTDimensionValueSet(eventId);
        // yyyy-MM-dd in the device's default time zone; Locale.US keeps the digits ASCII.
        key.addValues(Collections.singletonMap("commitDay", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())));
        AggregateCache cache = this.caches.get(key);
        if (cache == null) {
            // A missing cache is taken from the object pool rather than made with new.
            cache = ObjectPool.getInstance().poll(AggregateCache.class);
            this.caches.put(key, cache);
        }
        return cache;
    }

    /** hands over the caches of one event type, or of all for null, and forgets them */
    public synchronized Map<UTDimensionValueSet, AggregateCache> take(Integer eventId) {
        Map<UTDimensionValueSet, AggregateCache> taken = new HashMap<>();
        // Removing through the iterator lets the map shrink while it is walked without a
        // ConcurrentModificationException.
        for (Iterator<Map.Entry<UTDimensionValueSet, AggregateCache>> it = this.caches.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<UTDimensionValueSet, AggregateCache> entry = it.next();
            // equals, not ==, compares the boxed ids by value, which matters for ids outside the
            // small Integer cache, e.g. 200.
            if (eventId == null || eventId.equals(entry.getKey().getEventId())) {
                taken.put(entry.getKey(), entry.getValue());
                it.remove();
            }
        }
        // The taken caches are no longer in caches, so later commits start new ones.
        return taken;
    }

    /** a stat of an unregistered point has no aggregate and is dropped */
    public synchronized void recordStat(Integer eventId, String module, String monitorPoint, MeasureValueSet measureValues,
                                        DimensionValueSet dimensionValues) {
        StatisticBase statistic = cache(eventId).obtain(eventId, module, monitorPoint, null, AggregatedStatistic.class);
        if (statistic != null) {
            ((AggregatedStatistic) statistic).update(dimensionValues, measureValues);
        }
    }

    /**
     * Each module, point and arg combination gets its own counter within the day's cache.
     */
    public synchronized void commitCounter(Integer eventId, String module, String monitorPoint, String arg, double value) {
        ((CounterStatistic) cache(eventId).obtain(eventId, module, monitorPoint, arg, CounterStatistic.class)).add(value);
    }

    public synchronized void commitAlarm(Integer eventId, String module, String monitorPoint, String arg) {
        ((AlarmStatistic) cache(eventId).obtain(eventId, module, monitorPoint, arg, AlarmStatistic.class)).add(true, null, null);
    }

    public synchronized void commitAlarmFail(Integer eventId, String module, String monitorPoint, String arg, String errorCode,
                                             String errorMsg) {
        ((AlarmStatistic) cache(eventId).obtain(eventId, module, monitorPoint, arg, AlarmStatistic.class))
                .add(false, errorCode, errorMsg);
    }

    public synchronized void statBegin(Integer eventId, String module, String monitorPoint, String measureName) {
        // The id is module$point, e.g. net$load, so one point has one pending timed stat, and
        // beginning the same measure again overwrites its begin time.
        beginTransaction(module + "$" + monitorPoint, eventId, module, monitorPoint, measureName);
    }

    public synchronized void statEnd(String module, String monitorPoint, String measureName) {
        endTransaction(module + "$" + monitorPoint, measureName, false);
    }

    public synchronized void beginTransaction(String transactionId, Integer eventId, String module, String monitorPoint,
                                              String measureName) {
        Pending pending = this.transactions.get(transactionId);
        // Only the first begin sets event id, module and point; later begins with the same id add
        // begin times only.
        if (pending == null) {
            pending = new Pending();
            pending.eventId = eventId;
            pending.module = module;
            pending.monitorPoint = monitorPoint;
            this.transactions.put(transactionId, pending);
        }
        pending.begins.put(measureName, System.currentTimeMillis());
    }

    public synchronized void transactionDimensions(String transactionId, Integer eventId, String module, String monitorPoint,
                                                   DimensionValueSet dimensionValues) {
        Pending pending = this.transactions.get(transactionId);
        // Dimensions for a transaction not begun or already ended are dropped.
        if (pending != null) {
            pending.dimensionValues.addValues(dimensionValues);
        }
    }

    /** records the measure's milliseconds since its begin as a stat value, unless discarded */
    public synchronized void endTransaction(String transactionId, String measureName, boolean discard) {
        Pending pending = this.transactions.get(transactionId);
        // The begin is removed even when discarded, so a discarded measure cannot be ended again
        // later.
        Long begin = pending == null ? null : pending.begins.remove(measureName);
        // The Pending leaves the map before the stat is recorded; the local reference keeps its
        // point and dimensions for recordStat.
        if (pending != null && pending.begins.isEmpty()) {
            this.transactions.remove(transactionId);
        }
        if (begin != null && !discard) {
            // Elapsed milliseconds: begun at 1000 and ended at 1250 records 250 under measureName.
            // An end with no begin records nothing.
            recordStat(pending.eventId, pending.module, pending.monitorPoint,
                    ObjectPool.getInstance().poll(MeasureValueSet.class).setValue(measureName, System.currentTimeMillis() - begin),
                    pending.dimensionValues);
        }
    }
}
