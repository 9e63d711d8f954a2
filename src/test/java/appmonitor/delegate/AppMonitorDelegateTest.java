/*
 * Tests the monitor delegate end to end: committed stat, counter and alarm events are written to
 * its SQLite store and uploaded to a stub server. Before each test a fresh stub server is started,
 * the courier.server property is pointed at it, the delegate is destroyed and initialised again on
 * this test's application, sampling is set and one courier/scan stat with a cost measure is
 * registered. Tests then either shorten the statistics interval so aggregated rows reach the
 * store, or trigger an upload and read the JSON logs the stub MonitorApi recorded. Because uploads
 * and aggregation happen off the test thread, results are polled for with a bounded wait.
 */
package appmonitor.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.monitor.core.MonitorSupport;
import app.monitor.register.StatRegister;
import lib.analytics.core.runtime.store.LogStoreRecord;
import stubserver.MonitorApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppMonitorDelegateTest {
    StubServer server;

    @Before
    public void start() throws Exception {
        // The server has to be running before its URL can go into the property the delegate reads.
        server = new StubServer().start();
        System.setProperty("courier.server", server.url());
        // received is static, so it is emptied to count only this test's uploads.
        MonitorApi.received.clear();
        // the monitor's statics outlive the test before: start it on this test's application
        AppMonitorDelegate.destroy();
        AppMonitorDelegate.init(RuntimeEnvironment.getApplication());
        // With 10000 committed events are kept; samplingZeroDropsEvents contrasts this with 0,
        // which drops them.
        AppMonitor.setSampling(10000);
        MeasureSet measures = new MeasureSet();
        // The test below treats a cost of 5000 as out of range for this measure and 50 as in
        // range.
        measures.upateMeasure(new Measure("cost", 0d, 0d, 1000d));
        AppMonitorDelegate.register("courier", "scan", measures);
    }

    @After
    public void stop() {
        server.stop();
        // Destroying the delegate here keeps its static state from reaching the next test.
        AppMonitorDelegate.destroy();
    }

    /**
     * Polls at most 100 times, 100 ms apart (about 10 s), then asserts once more, so a timeout
     * fails as an assertion rather than passing silently.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The content field is a JSON string whose value under key is itself a JSON string, hence the
     * two parses; the first entry of its data array is returned.
     */
    static JSONObject data(JSONObject log, String key) {
        return JSON.parseObject(JSON.parseObject(log.getString("content")).getString(key)).getJSONArray("data").getJSONObject(0);
    }

    @Test
    public void statsAggregatePerIntervalIntoSQLite() throws Exception {
        // The 5000 cost is out of range and is counted once as noise. The other three aggregate to
        // count 3, sum 30 + 10 + 20 = 60, min 10 and max 30, which are the values asserted below.
        for (double cost : new double[]{30, 10, 20, 5000}) {
            AppMonitorDelegate.StatEventRecorder.commitStat("courier", "scan", null, cost);
        }
        // A one-unit interval makes the aggregated stat reach the store quickly enough for the
        // wait below.
        AppMonitorDelegate.setStatisticsInterval(1);
        AppMonitorDelegate.DbStore store = DbInitializer.store;
        await(() -> store.count2(LogStoreRecord.class) == 1);

        // a store opened anew on the same file reads the row back
        List<?> rows = new AppMonitorDelegate.DbStore(RuntimeEnvironment.getApplication(), DbInitializer.DB_NAME)
                .query(LogStoreRecord.class, null, null, 0);
        LogStoreRecord row = (LogStoreRecord) rows.get(0);
        assertEquals("6699", row.eventId);
        assertEquals("scan", row.arg2);
        // The row is turned into JSON so that data() can read its content field the same way it
        // reads an uploaded log.
        JSONObject bucket = data((JSONObject) JSON.toJSON(row), "statData").getJSONArray("values").getJSONObject(0);
        assertEquals(3, bucket.getIntValue("count"));
        assertEquals(1, bucket.getIntValue("noise"));
        JSONObject cost = bucket.getJSONArray("measures").getJSONObject(0).getJSONObject("cost");
        assertEquals(60, cost.getDoubleValue("value"), 0);
        assertEquals(10, cost.getJSONObject("buckets").getDoubleValue("min"), 0);
        assertEquals(30, cost.getJSONObject("buckets").getDoubleValue("max"), 0);

        // delete by id has a blank where clause: SQLite refuses the bound id and the row stays
        store.deleteList((List<LogStoreRecord>) rows);
        assertEquals(1, store.count2(LogStoreRecord.class));

        // a register read back from its table checks values against its measures' JSON
        StatRegister loaded = MonitorSupport.loadRegister("courier", "scan");
        // The register loaded from its table has no MeasureSet, so the checks below run on its
        // stored measures JSON alone.
        assertNull(loaded.measureSet);
        assertFalse(loaded.validate(null, new MeasureValueSet().setValue("cost", 5000)));
        assertTrue(loaded.validate(null, new MeasureValueSet().setValue("cost", 50)));

        // the interval leaves the sampling as it was: a stat after it is still kept
        AppMonitorDelegate.StatEventRecorder.commitStat("courier", "scan", null, 40);
        await(() -> store.count2(LogStoreRecord.class) == 2);
        // The interval is set back to 300 at the end of the test.
        AppMonitorDelegate.setStatisticsInterval(300);
    }

    @Test
    public void samplingZeroDropsEvents() throws Exception {
        AppMonitor.setSampling(0);
        AppMonitorDelegate.StatEventRecorder.commitStat("courier", "scan", null, 10);
        AppMonitorDelegate.CounterEvent.commitCount("courier", "parcels", "dropped", 1);
        AppMonitorDelegate.MonitorUtils.commitFail("courier", "login", null, "E1", "refused");
        AppMonitorDelegate.triggerUpload();
        // Checked at once, without waiting: with sampling 0 none of the three event kinds reaches
        // the store.
        assertEquals(0, DbInitializer.store.count2(LogStoreRecord.class));

        AppMonitor.setSampling(10000);
        AppMonitorDelegate.CounterEvent.commitCount("courier", "parcels", "kept", 1);
        AppMonitorDelegate.triggerUpload();
        await(() -> !MonitorApi.received.isEmpty());
        // Only the counter committed after sampling was raised again is uploaded, as a single log.
        assertEquals(1, MonitorApi.received.size());
        assertEquals("kept", data(MonitorApi.received.get(0), "counterData").getString("arg"));
    }

    @Test
    public void triggerUploadDeliversStoredEventsAndClearsThem() throws Exception {
        AppMonitorDelegate.StatEventRecorder.commitStat("courier", "scan", null, 40);
        // Two counts with the same argument merge into one counter entry: value 2 + 3 = 5, count
        // 2.
        AppMonitorDelegate.CounterEvent.commitCount("courier", "parcels", "signed", 2);
        AppMonitorDelegate.CounterEvent.commitCount("courier", "parcels", "signed", 3);
        AppMonitorDelegate.MonitorUtils.commitSuccess("courier", "login", null);
        AppMonitorDelegate.MonitorUtils.commitFail("courier", "login", null, "E1", "refused");
        AppMonitorDelegate.triggerUpload();

        AppMonitorDelegate.DbStore store = DbInitializer.store;
        // One log per event kind gives three uploads, and the store has to be empty once they are
        // sent.
        await(() -> MonitorApi.received.size() == 3 && store.count2(LogStoreRecord.class) == 0);
        JSONObject stat = null, counter = null, alarm = null;
        for (JSONObject log : MonitorApi.received) {
            String content = log.getString("content");
            if (content.contains("statData")) stat = data(log, "statData");
            if (content.contains("counterData")) counter = data(log, "counterData");
            if (content.contains("alarmData")) alarm = data(log, "alarmData");
        }
        assertEquals(1, stat.getJSONArray("values").getJSONObject(0).getIntValue("count"));
        assertEquals(5, counter.getDoubleValue("value"), 0);
        assertEquals(2, counter.getIntValue("count"));
        assertEquals(1, alarm.getIntValue("successCount"));
        assertEquals("E1", alarm.getJSONArray("errors").getJSONObject(0).getString("errorCode"));
    }

    @Test
    public void aTimedDetailStatKeepsTheMeasureItEnded() throws Exception {
        MeasureSet measures = new MeasureSet();
        measures.upateMeasure(new Measure("cost", 0d, 0d, 1000d));
        measures.upateMeasure(new Measure("distance", 0d, 0d, 1000d));
        // The extra true argument registers this stat in the form whose measures are timed with
        // begin and end.
        AppMonitorDelegate.register("courier", "trip", measures, true);
        // a timed stat ends one measure at a time
        AppMonitorDelegate.StatEventRecorder.beginStat("courier", "trip", "cost");
        AppMonitorDelegate.StatEventRecorder.endStat("courier", "trip", "cost");
        AppMonitorDelegate.triggerUpload();

        await(() -> MonitorApi.received.stream().anyMatch(log -> log.getString("content").contains("statData")));
        JSONObject stat = null;
        for (JSONObject log : MonitorApi.received) {
            if (log.getString("content").contains("statData")) stat = data(log, "statData");
        }
        JSONObject bucket = stat.getJSONArray("values").getJSONObject(0);
        assertEquals(1, bucket.getIntValue("noise"));
        // Only cost was begun and ended; distance never was, and cost is the measure found in the
        // first measures entry.
        assertTrue(bucket.getJSONArray("measures").getJSONObject(0).containsKey("cost"));
    }
}
