package appmonitor.delegate;

import com.alibaba.appmonitor.event.EventType;
import com.alibaba.appmonitor.model.UTDimensionValueSet;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.monitor.aggregate.StatisticBase;
import app.monitor.register.AggregateCache;
import lib.analytics.core.runtime.db.BaseEntity;
import lib.analytics.core.runtime.store.LogStoreRecord;
import lib.analytics.core.utils.Logger;
import lib.analytics.monitor.aggregate.AggregateDispatcher;
import lib.analytics.monitor.sample.SampleManager;
import lib.json.parser.JsonParser2;
import lib.upload.core.base.task.UploadTask;

/**
 * Stores each event type's aggregates once per its statistics interval; flush stores them all
 * and uploads the stored logs.
 */
public final class TaskScheduler {
    public static final String UPLOAD_PATH = "appmonitor/upload";
    public static ScheduledExecutorService executor;

    public static synchronized void start() {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
            final long[] lastRound = new long[EventType.values().length];
            Arrays.fill(lastRound, System.currentTimeMillis());
            executor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // a changed interval counts from the type's last round on
                    for (EventType eventType : EventType.values()) {
                        long now = System.currentTimeMillis();
                        if (now - lastRound[eventType.ordinal()] >= eventType.getStatisticsInterval() * 1000L) {
                            lastRound[eventType.ordinal()] = now;
                            storeAggregates(eventType.getEventId());
                        }
                    }
                }
            }, 1, 1, TimeUnit.SECONDS);
        }
    }

    public static synchronized void stop() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public static void updateSampling(int eventId, int sample) {
        SampleManager.getInstance().setSampleRate(EventType.getEventType(eventId), sample);
    }

    public static void flush() {
        storeAggregates(null);
        upload();
    }

    /** stores the aggregates of one event type, or of all for null */
    public static void storeAggregates(Integer eventId) {
        try {
            Map<UTDimensionValueSet, AggregateCache> taken = AggregateDispatcher.getInstance().take(eventId);
            for (Map.Entry<UTDimensionValueSet, AggregateCache> entry : taken.entrySet()) {
                for (StatisticBase statistic : entry.getValue().getValues()) {
                    AppMonitorDelegate.MonitorUtils.commitDimensionValues(entry.getKey(), statistic);
                }
            }
        } catch (Throwable e) {
            Logger.w("TaskScheduler", "store aggregates", e);
        }
    }

    /** the analytics server: the stand-in server when courier.server is set */
    public static String uploadUrl() {
        return System.getProperty("courier.server", "https://analytics.example/") + UPLOAD_PATH;
    }

    /**
     * Sends every stored log as one gzip'd JSON array and, once the server says success, clears
     * them. Reading, sending and clearing hold the store, so no log stored meanwhile is lost.
     */
    public static void upload() {
        final AppMonitorDelegate.DbStore store = DbInitializer.store;
        if (store == null) {
            return;
        }
        AppMonitorDelegate.MonitorUtils.sendRecord(new UploadTask(uploadUrl()) {
            @Override
            public void run() {
                synchronized (store) {
                    List<? extends BaseEntity> logs = store.query(LogStoreRecord.class, null, null, 0);
                    if (logs.isEmpty()) {
                        return;
                    }
                    byte[] body = AppMonitorDelegate.MonitorUtils.gzipBytes(
                            JsonParser2.toJSONString(logs).getBytes(StandardCharsets.UTF_8));
                    String answer = post(body);
                    if (answer != null && AppMonitorDelegate.MonitorUtils.parseResponse(answer).success) {
                        store.clearTable(LogStoreRecord.class);
                    } else {
                        Logger.w("TaskScheduler", "upload failed, logs kept: ", answer);
                    }
                }
            }
        });
    }
}
