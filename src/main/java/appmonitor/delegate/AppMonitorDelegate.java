/*
 * Serves as a static front end for application monitoring. It covers a start/stop lifecycle,
 * registration of statistic points, and commit paths for stat, counter, alarm and transaction
 * events. A small reflection-driven SQLite store and assorted encoding, compression, reflection
 * and preference helpers sit alongside these. Every commit path runs the same gate before doing
 * anything: initialized must be true, the event type must be open, and either debug mode is on or
 * the sampler accepts the point. A passing event is then handed to MonitorSupport as a detail
 * record or to AggregateDispatcher for aggregation. The shared static state is the initialized
 * flag, the application, debugEnabled and the self-monitor registry, and init must complete before
 * any commit has an effect. Failures are caught and reported back through commitException rather
 * than thrown to the caller.
 */
package appmonitor.delegate;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.TrafficStats;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import lib.analytics.core.utils.Logger;
import lib.analytics.core.utils.ResponseResult;
import lib.analytics.core.utils.AppInfoUtil;
import lib.analytics.core.utils.ByteEncoder;
import lib.analytics.core.utils.codec.ByteCodec;
import lib.analytics.core.runtime.AnalyticsContext;
import lib.analytics.core.runtime.constants.UtConstants;
import lib.analytics.core.runtime.record.LogRecord;
import lib.analytics.core.runtime.db.BaseEntity;
import lib.analytics.core.runtime.db.DbHelper;
import lib.analytics.core.runtime.store.LogStoreRecord;
import lib.analytics.core.runtime.device.DeviceUtils;
import lib.analytics.core.runtime.config.AbTestManager;
import lib.analytics.core.runtime.config.SelfMonitorEvent;
import app.monitor.core.MonitorSupport;
import lib.analytics.monitor.detail.StatRecord;
import lib.analytics.monitor.detail.CounterRecord;
import lib.analytics.monitor.detail.AlarmRecord;
import lib.analytics.monitor.aggregate.AggregateDispatcher;
import app.monitor.aggregate.StatInfo;
import app.monitor.aggregate.StatisticBase;
import app.monitor.register.StatRegister;
import app.monitor.register.RegisterCache;
import app.monitor.pool.ObjectPool;
import lib.analytics.monitor.sample.SampleManager;
import lib.analytics.monitor.sample.SampleRegistry;
import lib.json.parser.JsonParser2;
import lib.upload.core.base.traffic.TrafficInfo;
import lib.upload.core.base.task.UploadTask;
import lib.upload.core.base.task.TaskQueue;
import com.alibaba.analytics.core.db.annotation.Column;
import com.alibaba.analytics.core.db.annotation.Ingore;
import com.alibaba.analytics.core.db.annotation.TableName;
import com.alibaba.analytics.core.model.LogField;
import com.alibaba.analytics.core.selfmonitor.exception.AppMonitorException;
import com.alibaba.analytics.core.selfmonitor.exception.ExceptionEventBuilder;
import com.alibaba.analytics.core.store.LogStoreMgr;
import com.alibaba.appmonitor.event.EventType;
import com.alibaba.appmonitor.model.UTDimensionValueSet;
import com.alibaba.appmonitor.pool.ReuseJSONArray;
import com.alibaba.appmonitor.pool.ReuseJSONObject;
import com.alibaba.mtl.appmonitor.Transaction;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.ut.mini.UTHybridHelper;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTBaseRequestAuthentication;
import com.ut.mini.core.sign.UTSecurityThridRequestAuthentication;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state and static nested classes. Callers reach everything through the class
 * itself, and the nested types share the outer static fields directly.
 */
public final class AppMonitorDelegate {
    /**
     * This is the gate read by every public entry point. It becomes true only after all three
     * startup steps in init return, and destroy clears it. It is volatile because the commit
     * methods are not synchronized and read it from arbitrary threads.
     */
    public static volatile boolean initialized;
    /**
     * Kept from init so that destroy can release device resources against its application context.
     */
    public static Application application;
    /**
     * When true, every commit path skips the sampling decision, so each event that passes the open
     * check is recorded. It also turns a blank module or point in register into an exception,
     * which that method's own catch then reports.
     */
    public static boolean debugEnabled;
    /**
     * Collects self-monitor commit-count events. The commit methods add to it before checking
     * initialized, so these counts accumulate even while monitoring is not started.
     */
    public static SampleRegistry registry = new SampleRegistry();

    /**
     * 开启log打印
     */
    public static void enableLog(boolean logEnabled) {
        // Only toggles the logger's debug output and does not depend on initialization.
        Logger.d("AppMonitorDelegate", "[enableLog]");
        Logger.setDebug(logEnabled);
    }

    /**
     * Statistics monitor events init operations
     */
    public static synchronized void init(Application xapplication) {
        // Synchronized so that two concurrent init calls cannot both see initialized as false and
        // start the components twice.
        Logger.d("AppMonitorDelegate", "start init");
        try {
            // A second call after a successful start does nothing, even when it passes a different
            // application.
            if (!initialized) {

                application = xapplication;

                // Startup order matters: the database comes first, then the task scheduler, then
                // the UT monitor. The flag is set last, so a failure in any step leaves the
                // instance marked as not ready.
                DbInitializer.init();

                TaskScheduler.start();

                UtMonitorInit.start(xapplication);

                initialized = true;

            }
        } catch (Throwable throwable) {
            // Any Throwable from startup is swallowed here, so init never fails outward. Because
            // initialized is still false at this point, a later init call will try the whole
            // sequence again.
            AppMonitorDelegate.destroy();
        }
    }

    /**
     * trigger the upload of monitor data immediately
     */
    public static synchronized void triggerUpload() {
        // The early return makes the call a no-op until init has succeeded. Errors are reported as
        // AP exceptions instead of reaching the caller.
        try {
            Logger.d("AppMonitorDelegate", "triggerUpload");
            if (!initialized) {
                return;
            }
            // The analytics context is prepared before flushing so that the scheduler's upload has
            // its runtime context available.
            AnalyticsContext.prepare();
            TaskScheduler.flush();
        } catch (Throwable e) {
            MonitorUtils.commitException(ExceptionEventBuilder.ExceptionType.AP, e);
        }
    }

    /**
     * Sets the default sampling of every event type
     */
    public static void setSampling(int sample) {
        Logger.d("AppMonitorDelegate", "[setSampling]");
        // Sets both the per-event default and the SampleManager rate for every event type. There
        // is no initialized check, so this can be called before init.
        for (EventType event : EventType.values()) {
            event.setDefaultSampling(sample);
            SampleManager.getInstance().setSampleRate(event, sample);
        }
    }

    /**
     * 清理所有的初始化操作，所有的缓存的数据
     */
    public static synchronized void destroy() {
        // Synchronized with init so that start and stop cannot interleave. Calling it when not
        // initialized returns at once.
        try {
            Logger.d("AppMonitorDelegate", "start destory");
            if (!initialized) {
                return;
            }

            // The flush runs before stop so that data still queued in the scheduler is pushed out
            // while the scheduler is still running. The database shuts down only after that.
            TaskScheduler.flush();

            TaskScheduler.stop();

            DbInitializer.shutdown();

            // The application may be null only if init never got as far as storing it. Device
            // resources are released against the application context, not the Application object.
            if (application != null) {
                DeviceUtils.release(application.getApplicationContext());
            }

            // The flag is cleared only after every shutdown step returned. If a step throws, the
            // catch leaves initialized true.
            initialized = false;
        } catch (Throwable e) {
            MonitorUtils.commitException(ExceptionEventBuilder.ExceptionType.AP, e);
        }
    }

    /**
     * 设置公有统计间隔
     */
    public static void setStatisticsInterval(int interval) {
        // Applies the same interval to every event type. It does not check initialization.
        for (EventType event : EventType.values()) {
            event.setStatisticsInterval(interval);
        }
    }

    /**
     * 注册统计计算event
     */
    public static void register(String module, String monitorPoint, MeasureSet measureSet) {
        // The overloads funnel into the five-argument form. A missing dimension set becomes null
        // and a missing detail flag becomes false.
        AppMonitorDelegate.register(module, monitorPoint, measureSet, null);
    }

    /**
     * @param isCommitDetail true:需要上传详细数据 （默认为false）
     */
    public static void register(final String module, final String monitorPoint, final MeasureSet measureSet,
                                final boolean isCommitDetail) {
        AppMonitorDelegate.register(module, monitorPoint, measureSet, null, isCommitDetail);
    }

    /**
     * 注册统计计算 event
     */
    public static void register(final String module, final String monitorPoint, final MeasureSet measureSet,
                                final DimensionSet dimensionSet) {
        AppMonitorDelegate.register(module, monitorPoint, measureSet, dimensionSet, false);
    }

    /**
     * 注册统计计算 event
     *
     * @param isCommitDetail true:需要上传详细数据 （默认为false）
     */
    public static void register(final String module, final String monitorPoint, final MeasureSet measureSet,
                                final DimensionSet dimensionSet, final boolean isCommitDetail) {
        // Registration before init is silently ignored, so points registered too early must be
        // registered again after init.
        try {
            if (!initialized) {
                return;
            }

            // isBlank treats whitespace-only text as blank. For example, a module of "  " is
            // rejected exactly like null or "".
            if (MonitorUtils.isBlank(module) || MonitorUtils.isBlank(monitorPoint)) {
                Logger.d("AppMonitorDelegate", "register stat event. module: ", module, " monitorPoint: ", monitorPoint);
                // In debug mode the exception is thrown inside this method's own try block. The
                // visible effect is an AP exception report rather than a silent return.
                if (debugEnabled) {
                    throw new AppMonitorException("register error. module and monitorPoint can't be null");
                }
                return;
            }

            // The register object goes into RegisterCache, where commitStat and updateMeasure
            // later look it up by module and point. It is also handed to MonitorSupport.
            StatRegister statRegister = new StatRegister(module, monitorPoint, measureSet, dimensionSet, isCommitDetail);
            RegisterCache.getInstance().add(statRegister);

            MonitorSupport.getInstance().register(statRegister);

            // When AB testing supplies its own measure set for this point, a second register is
            // cached under the module name plus "_abtest". It is always created with detail upload
            // off and is not passed to MonitorSupport.
            MeasureSet abTestMeasureSet = AbTestManager.getInstance().getAbTestMeasureSet(module, monitorPoint);
            if (abTestMeasureSet != null) {
                String apiModule = module + "_abtest";
                StatRegister abtestRegister = new StatRegister(apiModule, monitorPoint, abTestMeasureSet, dimensionSet, false);
                RegisterCache.getInstance().add(abtestRegister);
            }

        } catch (Throwable e) {
            MonitorUtils.commitException(ExceptionEventBuilder.ExceptionType.AP, e);
        }
    }

    /**
     * Pushes the sample rate to the scheduler by event id, then opens or closes the event type.
     * For example, a sample of 0 or below closes the type, and every commit path for it then
     * discards events at the open check. A null event type is ignored.
     */
    public static void setEventSampling(EventType eventType, int sample) {
        try {
            if (!initialized) {
                return;
            }
            if (null != eventType) {
                TaskScheduler.updateSampling(eventType.getEventId(), sample);

                if (sample > 0) {
                    eventType.setOpen(true);
                } else {
                    eventType.setOpen(false);
                }
            }
        } catch (Throwable e) {
            MonitorUtils.commitException(ExceptionEventBuilder.ExceptionType.AP, e);
        }
    }

    /**
     * The parameters arrive in the order constant, period, min, but the Measure constructor
     * receives them as name, min, constant, period.
     */
    public static void updateMeasure(String module, String monitorPoint, String offlineMeasureName,
                                     double constantVal, double doublePeriod, double doubleMin) {

        Logger.d("AppMonitorDelegate", "[updateMeasure]");
        try {
            if (!initialized) {
                return;
            }
            if (MonitorUtils.isBlank(module) || MonitorUtils.isBlank(monitorPoint)) {
                return;
            }

            // findOrCreate means an unknown point still yields a register to update, provided the
            // cache creates one. The measure set is replaced by name through upateMeasure.
            StatRegister statRegister = RegisterCache.getInstance().findOrCreate(module, monitorPoint);
            if (null != statRegister && null != statRegister.getMeasureSet()) {
                statRegister.getMeasureSet().upateMeasure(
                        new Measure(offlineMeasureName, doubleMin, constantVal, doublePeriod));
            }

        } catch (Exception e) {

        }
    }

    /**
     * Chooses the signing strategy for requests. The third-party variant takes only the key and
     * secret and ignores enableSign, while the base variant uses all three. This is not gated by
     * initialization.
     */
    public static void setRequestAuthentication(boolean isThird, boolean enableSign, String appKey, String appSecret) {

        IUTRequestAuthentication authImpl = null;
        if (isThird) {
            authImpl = new UTSecurityThridRequestAuthentication(appKey, appSecret);
        } else {
            authImpl = new UTBaseRequestAuthentication(appKey, appSecret, enableSign);
        }
        AnalyticsContext.getInstance().setRequestAuthentication(authImpl);
    }

    /**
     * Wraps one named private SharedPreferences file and also hosts the static stat begin, end and
     * commit entry points.
     */
    public static class StatEventRecorder {

        public String name = "";
        /**
         * Stays null when constructed with a null context. Every instance method then quietly does
         * nothing.
         */
        public SharedPreferences prefs = null;
        public SharedPreferences.Editor editor = null;
        public Context context = null;

        public StatEventRecorder(Context context, String name) {
            this.name = name;
            this.context = context;
            if (context != null) {
                this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            }
        }

        public void putString(String key, String value) {

            // The editor is created on the first put and kept afterwards, so later puts after a
            // commit reuse the same editor.
            if (editor == null && this.prefs != null) {
                editor = this.prefs.edit();
            }
            if (editor != null) {
                editor.putString(key, value);
            }
        }

        /**
         * Uses the asynchronous apply on API 9 and above and the blocking commit below that.
         * Either way it returns true, so the result says nothing about whether the write
         * succeeded.
         */
        public boolean commit() {
            if (editor != null) {
                if (Build.VERSION.SDK_INT >= 9) {
                    editor.apply();
                } else {
                    editor.commit();
                }
            }

            // Re-fetches the preferences object after writing. The file name and context are
            // unchanged, so later reads go through the same named file.
            if (this.prefs != null) {
                if (context != null) {
                    prefs = context.getSharedPreferences(this.name, Context.MODE_PRIVATE);
                }
            }
            return true;
        }

        /**
         * Returns "" for a missing key, an empty stored value and a recorder without preferences
         * alike, so callers cannot tell these cases apart.
         */
        public String getString(String key) {
            if (this.prefs != null) {
                String result = this.prefs.getString(key, "");
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }

            }
            return "";
        }

        /**
         * Starts timing a measure for one module and point. Each of the three stat methods applies
         * the same gate: discard when not initialized, when STAT is closed, or when debug is off
         * and the sampler rejects the point.
         */
        public static void beginStat(final String module, final String monitorPoint, final String measureName) {
            try {
                if (!initialized) {
                    Logger.w("log discard !", "");
                    return;
                }

                // The context is prepared before the gate because the sampling decision runs
                // against the analytics runtime.
                AnalyticsContext.prepare();
                if (!EventType.STAT.isOpen() || !(debugEnabled || SampleManager.getInstance().isSampled(EventType.STAT, module, monitorPoint))) {
                    Logger.w("log discard !", "");
                    return;
                }

                Logger.d("AppMonitorDelegate", "statEvent begin. module: ", module, " monitorPoint: ", monitorPoint, " measureName: ", measureName);

                // Begin passes the STAT event id to the dispatcher, but the matching endStat does
                // not. The dispatcher pairs them by module, point and measure name.
                AggregateDispatcher.getInstance().statBegin(EventType.STAT.getEventId(), module, monitorPoint, measureName);

            } catch (Throwable e) {
                MonitorUtils.commitException(ExceptionEventBuilder.ExceptionType.AP, e);
            }
        }

        public static void endStat(final String module, final String monitorPoint, final String measureName) {
            try {
                if (!initialized) {
                    Logger.w("log discard !", " module ", module, "monitorPoint", monitorPoint, " measureName", measureName);
                    return;
                }

                AnalyticsContext.prepare();
                if (!EventType.STAT.isOpen() || !(debugEnabled || SampleManager.getInstance().isSampled(EventType.STAT, module, monitorPoint))) {
                    Logger.w("log discard !", " module ", module, "monitorPoint", monitorPoint, " measureName", measureName);
                    return;
                }
                Logger.d("statEvent end. module: ", module, " monitorPoint: ", monitorPoint, " measureName: ", measureName);
                // Closes the interval opened by beginStat for the same module, point and measure
                // name.
                AggregateDispatcher.getInstance().statEnd(module, monitorPoint, measureName);
            } catch (Throwable e) {
                MonitorUtils.commitException(ExceptionEventBuilder.ExceptionType.AP, e);
            }
        }

        /**
         * A shortcut for a single value: it works only when the registered measure set holds
         * exactly one measure.
         */
        public static void commitStat(final String module, final String monitorPoint, final DimensionValueSet dimensionSet, final double value) {
            try {
                if (!initialized) {
                    Logger.w("log discard !", "");
                    return;
                }
                AnalyticsContext.prepare();
                if (!EventType.STAT.isOpen() || !(debugEnabled || SampleManager.getInstance().isSampled(EventType.STAT, module, monitorPoint))) {
                    Logger.w("log discard !", "");
                    return;
                }
                Logger.d("AppMonitorDelegate", "statEvent commit. module: ", module, " monitorPoint: ", monitorPoint);

                StatRegister register = RegisterCache.getInstance().findOrCreate(module, monitorPoint);

                if (register != null) {
                    // For example, if the point was registered with a single measure "cost", the
                    // value 12.5 is wrapped in a pooled MeasureValueSet as cost=12.5 and passed to
                    // the full overload. Zero or several measures make the call return without
                    // recording anything.
                    List<Measure> measures = (List<Measure>) register.getMeasureSet().getMeasures();
                    if (measures.size() == 1) {
                        Measure measure = measures.get(0);
                        String measureName = measure.getName();
                        MeasureValueSet measureValueSet = ObjectPool.getInstance().poll(MeasureValueSet.class);

                        // The overload repeats the initialized, open and sampling checks. This
                        // time the dimension values are included in the sampling decision.
                        commitStat(module, monitorPoint, dimensionSet, measureValueSet.setValue(measureName, value));
                    } else {
                        return;
                    }
                }

            } catch (Throwable e) {
                MonitorUtils.commitException(ExceptionEventBuilder.ExceptionType.AP, e);
            }
        }

        /**
         * Full stat commit. The event goes either out as a detail record or into the aggregate
         * counters.
         */
        public static void commitStat(final String module, final String monitorPoint, final DimensionValueSet dimensionSet,
                                      final MeasureValueSet measureValueSet) {

            try {
                // The commit count is recorded before the initialized check, so self-monitoring
                // sees attempts made while monitoring is off.
                if (AbTestManager.getInstance().shouldRecordCommit(EventType.STAT, module, monitorPoint)) {
                    registry.add(SelfMonitorEvent.build(SelfMonitorEvent.COMMIT_COUNT, EventType.STAT.toString() + ":"
                            + module + ":" + monitorPoint, Double.valueOf(1)));
                }

                if (!initialized) {
                    Logger.w("log discard !", "module", module, "monitorPoint", monitorPoint);
                    return;
                }
                AnalyticsContext.prepare();
                // The dimension map takes part in sampling only when a dimension set is given.
                // Otherwise null is passed.
                if (!EventType.STAT.isOpen() || !(debugEnabled || SampleManager.getInstance()
                        .isSampled(EventType.STAT, module, monitorPoint, dimensionSet != null ? dimensionSet.getMap() : null))) {
                    Logger.w("log discard !", "module", module, "monitorPoint", monitorPoint);
                    return;
                }
                Logger.d("statEvent commit", "module", module, "monitorPoint", monitorPoint);

                // Detail-sampled points send the raw values together with the device identifier
                // and network type. No "_abtest" copy is made on this path.
                if (SampleManager.getInstance().isDetailSampled(EventType.STAT, module,
                        monitorPoint)) {
                    Context context = AnalyticsContext.getInstance().getContext();
                    MonitorSupport.getInstance().dispatch(
                            EventType.STAT,
                            new StatRecord(module, monitorPoint, dimensionSet, measureValueSet,
                                    DeviceUtils.getDeviceIdentifier(context),
                                    DeviceUtils.getNetworkType(context)));
                } else {

                    // Aggregation path. An AB-tested point is recorded twice: once under its own
                    // module and once under the module plus "_abtest", both with the same measure
                    // and dimension values.
                    AggregateDispatcher.getInstance().recordStat(EventType.STAT.getEventId(), module, monitorPoint, measureValueSet, dimensionSet);
                    if (AbTestManager.getInstance().isStatAbTest(module, monitorPoint)) {
                        AggregateDispatcher.getInstance().recordStat(EventType.STAT.getEventId(), module + "_abtest", monitorPoint, measureValueSet, dimensionSet);
                    }
                }
            } catch (Throwable e) {
                MonitorUtils.commitException(ExceptionEventBuilder.ExceptionType.AP, e);
            }
        }

    }


    /**
     * Carries module, point and arg as plain bean fields, while the static commitCount does the
     * actual counter reporting.
     */
    public static class CounterEvent {
        public String module;
        public String monitorPoint;
        public String arg;

        public static void commitCount(String module, String counterName, String arg, double value) {
            try {
                // Empty names are rejected before the commit count is recorded. This differs from
                // commitStat, which counts first.
                if (TextUtils.isEmpty(module) || TextUtils.isEmpty(counterName)) {
                    Logger.w("AppMonitorDelegate", "module & monitorPoint must not null");
                    return;
                }
                if (AbTestManager.getInstance().shouldRecordCommit(EventType.COUNTER, module, counterName)) {
                    registry.add(SelfMonitorEvent.build(SelfMonitorEvent.COMMIT_COUNT, EventType.COUNTER.toString() + ":"
                            + module + ":" + counterName, Double.valueOf(1)));
                }

                if (!initialized) {
                    Logger.w("log discard !", "module", module, "monitorPoint", counterName,
                            "args", arg, "value", value);
                    return;
                }
                AnalyticsContext.prepare();
                if (!EventType.COUNTER.isOpen()
                        || !(debugEnabled || SampleManager.getInstance().isSampled(EventType.COUNTER,
                        module, counterName))) {
                    Logger.w("log discard !", "module", module, "monitorPoint", counterName,
                            "args", arg, "value", value);
                    return;
                }
                Logger.d("commitCount", "module", module, "monitorPoint", counterName, "args", arg, "value", value);

                // Detail path. For an AB-tested counter, the detail record is sent under the
                // module plus "_abtest" while the value is also aggregated under the original
                // module. Otherwise only the detail record is sent.
                if (SampleManager.getInstance().isDetailSampled(EventType.COUNTER, module,
                        counterName)) {
                    Context context = AnalyticsContext.getInstance().getContext();
                    String apiModuleName = module;
                    if (AbTestManager.getInstance().isAbTest(EventType.COUNTER, apiModuleName, counterName)) {
                        apiModuleName = module + "_abtest";
                        AggregateDispatcher.getInstance().commitCounter(EventType.COUNTER.getEventId(), module, counterName, arg,
                                value);
                    }
                    MonitorSupport.getInstance().dispatch(
                            EventType.COUNTER,
                            new CounterRecord(apiModuleName, counterName, arg, value,
                                    DeviceUtils.getDeviceIdentifier(context),
                                    DeviceUtils.getNetworkType(context)));
                } else {

                    // Non-detail path. Only the aggregate counter is updated, with the arg kept as
                    // given.
                    AggregateDispatcher.getInstance().commitCounter(EventType.COUNTER.getEventId(), module, counterName, arg,
                            value);
                }
            } catch (Throwable e) {
                MonitorUtils.commitException(ExceptionEventBuilder.ExceptionType.AP, e);
            }
        }

        public String getArg() {
            return arg;
        }

        public String getMonitorPoint() {
            return monitorPoint;
        }

        public void setArg(String arg) {
            this.arg = arg;
        }

        public void setMonitorPoint(String monitorPoint) {
            this.monitorPoint = monitorPoint;
        }

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }
    }

    /**
     * Maps BaseEntity subclasses to SQLite tables by reflection. Table and column names come from
     * annotations or from class and field names, and tables are created or extended on first use.
     * The public operations are synchronized on the instance and reach the name and field caches
     * only under that lock.
     */
    public static class DbStore {

        /**
         * A table name becomes true after its schema has been checked once. From then on
         * getWritableDb skips the check for the life of this instance.
         */
        public HashMap<String, Boolean> tableReady = new HashMap<String, Boolean>();
        /**
         * Caches the field list of each class. The cached list is returned to callers as is, so it
         * must not be modified.
         */
        public HashMap<Class<?>, List<Field>> fieldCache = new HashMap<Class<?>, List<Field>>();
        public HashMap<Field, String> columnNameCache = new HashMap<Field, String>();
        public HashMap<Class<?>, String> tableNameCache = new HashMap<Class<?>, String>();

        public DbHelper dbHelper;
        public String dbName;

        /**
         * The DbHelper opens the named database. Each operation takes a database from it and gives
         * it back with releaseDatabase.
         */
        public DbStore(Context context, String dbName) {
            dbHelper = new DbHelper(context, dbName);
            this.dbName = dbName;
        }

        /**
         * 向表中插入数据
         */
        public void insert(BaseEntity t) {
            // A null entity is ignored. Otherwise the entity goes through the list path, so single
            // and batch inserts behave the same.
            if (t != null) {
                List<BaseEntity> list = new ArrayList<BaseEntity>(1);
                list.add(t);
                insert(list);
            }
        }

        /**
         * 插入列表
         */
        public synchronized void insert(List<? extends BaseEntity> list) {
            // The class of the first element decides the table and the columns for the whole list,
            // so every element is treated as that class.
            if (list == null || list.size() == 0) {
                return;
            }
            // 确保表格已创建，且schema已更新到最新
            String tableName = getTableName(list.get(0).getClass());
            // This call also creates the table or adds missing columns before any row is written.
            SQLiteDatabase db = getWritableDb(list.get(0).getClass(), tableName);
            if (db == null) {
                Logger.w("", "can not get available db");
                return;
            }

            try {
                List<Field> fields = getFields(list.get(0).getClass());
                // One ContentValues instance is reused for every row and cleared after each one.
                ContentValues values = new ContentValues();

                db.beginTransaction();
                for (int i = 0; i < list.size(); i++) {
                    BaseEntity item = list.get(i);
                    for (int j = 0; j < fields.size(); j++) {
                        Field field = fields.get(j);
                        String key = getColumnName(field);
                        try {
                            // Every value is stored as text through string concatenation, and null
                            // becomes "". For example, a Long of 5 is written as "5".
                            Object value = field.get(item);
                            if (value != null) {
                                values.put(key, value + "");
                            } else {
                                values.put(key, "");
                            }
                        } catch (Exception e) {
                            Logger.w("", "get field failed", e);
                        }
                    }
                    // An id of -1 marks an entity not yet stored. A successful insert writes the
                    // new row id back into the entity, so a second insert of the same object goes
                    // down the update branch instead.
                    if (item.id == -1) {
                        values.remove("");
                        long result = db.insert(tableName, null, values);
                        if (result != -1) {
                            item.id = result;
                            Logger.d("", "", dbName, "tablename", tableName, "insert:success",
                                    item);
                        } else {
                            Logger.w("", "", dbName, "tablename", tableName, "insert:error", item);
                        }
                    } else {
                        Logger.w("", "db update :" + (long) db.update(tableName, values, "",
                                new String[]{item.id + ""}));
                    }
                    values.clear();
                }
            } catch (Throwable e) {
                e.getLocalizedMessage();
            } finally {
                try {
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                }
                try {
                    db.endTransaction();
                } catch (Exception e) {
                }
                // The database goes back to the helper after every batch, whether or not the batch
                // succeeded.
                dbHelper.releaseDatabase(db);
            }
        }

        /**
         * 删除表中指定row的id
         */
        public int delete(BaseEntity t) {
            // Wraps the entity in a one-element list so that deletion always goes through the
            // batch path.
            List<BaseEntity> list = new ArrayList<BaseEntity>(1);
            list.add(t);

            return deleteList(list);
        }

        /**
         * 从表中删除多条数据
         */
        public synchronized int deleteList(List<? extends BaseEntity> list) {
            // An empty or null list returns 0 without touching the database.
            if (list == null || list.size() == 0) {
                return 0;
            }

            String tableName = getTableName(list.get(0).getClass());

            SQLiteDatabase db = getWritableDb(list.get(0).getClass(), tableName);
            if (db == null) {
                Logger.d("", "db is null");
                return 0;
            }
            try {
                db.beginTransaction();
                for (int i = 0; i < list.size(); i++) {
                    long result = db.delete(tableName, "", new String[]{list.get(i).id + ""});
                    if (result <= 0) {
                        Logger.w("", "", dbName, "tableName", tableName, " delete failed ", list.get(i).id);
                    } else {
                        Logger.d("", "", dbName, "tableName", tableName, "delete success ", list.get(i).id);
                        // A deleted entity gets id -1 again, so a later insert stores it as a new
                        // row.
                        list.get(i).id = -1;
                    }
                }

            } catch (Throwable e) {
                Logger.w("", "db delete error:", e);
            } finally {
                try {
                    db.setTransactionSuccessful();
                } catch (Throwable throwable) {
                }
                try {
                    db.endTransaction();
                } catch (Throwable throwable) {
                }

                dbHelper.releaseDatabase(db);
            }
            // Returns the size of the list, not the number of rows deleted. For example, three
            // entities of which one fails still return 3.
            return list.size();
        }

        /**
         * 向表中更新数据
         */
        public synchronized void update(List<? extends BaseEntity> list) {
            // Updates every column of each entity, matched by its id inside one transaction.
            if (list == null || list.size() == 0) {
                return;
            }

            String tableName = getTableName(list.get(0).getClass());
            SQLiteDatabase db = getWritableDb(list.get(0).getClass(), tableName);
            if (db == null) {
                Logger.w("", "[update] db is null");
                return;
            }

            try {
                db.beginTransaction();
                List<Field> fields = getFields(list.get(0).getClass());
                for (int i = 0; i < list.size(); i++) {
                    // A fresh ContentValues per row. Unlike insert, a null field value becomes the
                    // text "null" here, because of the concatenation with "".
                    ContentValues values = new ContentValues();
                    for (int j = 0; j < fields.size(); j++) {
                        Field field = fields.get(j);
                        String key = getColumnName(field);
                        try {
                            field.setAccessible(true);
                            values.put(key, field.get(list.get(i)) + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    db.update(tableName, values, "", new String[]{list.get(i).id + ""});
                }
            } catch (Exception e) {
            } finally {
                try {
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.w("", "setTransactionSuccessful", e);
                }
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Logger.w("", "endTransaction", e);
                }
                dbHelper.releaseDatabase(db);
            }
        }

        /**
         * 向表中更新priority字段
         */
        public synchronized void updatePriority(List<? extends BaseEntity> list) {
            // Rewrites only the column whose name equals "priority", ignoring case, leaving all
            // other columns untouched.
            if (list == null || list.size() == 0) {
                return;
            }

            String tableName = getTableName(list.get(0).getClass());
            SQLiteDatabase db = getWritableDb(list.get(0).getClass(), tableName);
            if (db == null) {
                Logger.w("", "[update] db is null");
                return;
            }

            try {
                db.beginTransaction();
                List<Field> fields = getFields(list.get(0).getClass());
                for (int i = 0; i < list.size(); i++) {
                    ContentValues values = new ContentValues();
                    for (int j = 0; j < fields.size(); j++) {
                        Field field = fields.get(j);
                        String key = getColumnName(field);
                        // The first field matching priority triggers one update for the row and
                        // ends the field scan. A class without such a field causes no update at
                        // all.
                        if (key != null && key.equalsIgnoreCase("priority")) {
                            try {
                                field.setAccessible(true);
                                values.put(key, field.get(list.get(i)) + "");
                                db.update(tableName, values, "", new String[]{list.get(i).id + ""});
                                break;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                try {
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.w("", "setTransactionSuccessful", e);
                }
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Logger.w("", "endTransaction", e);
                }
                dbHelper.releaseDatabase(db);
            }
        }

        /**
         * 删除一个表中的所有数据
         */
        public synchronized void clearTable(String tableName) {
            // Deletes every row through a null where clause. It goes straight to the helper, so a
            // table that does not exist is neither created nor altered, and the resulting error is
            // only logged.
            if (tableName == null) {
                return;
            }

            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if (db != null) {
                    db.delete(tableName, null, null);
                    dbHelper.releaseDatabase(db);
                }
            } catch (Exception e) {
                Logger.e("delete db data", e, new Object[0]);
            }
        }

        /**
         * 删除一个表中的所有数据
         */
        public synchronized void clearTable(Class<? extends BaseEntity> t) {
            if (t == null) {
                return;
            }

            // Resolves the class to its table name through the same cache that the other
            // operations use.
            clearTable(getTableName(t));
        }

        /**
         * 根据查询条件，返回值
         *
         * @param where query where, sql injection is your duty
         */
        public synchronized List<? extends BaseEntity> query(Class<? extends BaseEntity> t, String where,
                                                             String orderBy, int limit) {
            // The null-class and no-database cases return an immutable empty list, while a
            // successful query returns a new ArrayList.
            List<BaseEntity> list = Collections.emptyList();
            if (t == null) {
                return list;
            }

            String tableName = getTableName(t);
            SQLiteDatabase db = getWritableDb(t, tableName);
            if (db == null) {
                Logger.d("", "db is null");
                return list;
            }
            StringBuilder sb = new StringBuilder();
            // For example, where "a=1", orderBy "_id" and limit 10 give SELECT * FROM T WHERE a=1
            // ORDER BY _id LIMIT 10. An empty where or orderBy, or a limit of 0 or below, drops
            // that clause. Both strings are inserted into the SQL unchanged.
            sb.append("SELECT * FROM ").append(tableName)
                    .append(TextUtils.isEmpty(where) ? "" : " WHERE " + where)
                    .append(TextUtils.isEmpty(orderBy) ? "" : " ORDER BY " + orderBy)
                    .append(limit <= 0 ? "" : " LIMIT " + limit);

            String sql = sb.toString();
            Logger.d("", "sql", sql);
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, null);
                list = new ArrayList<BaseEntity>();
                List<Field> fields = getFields(t);
                while (cursor != null && cursor.moveToNext()) {
                    // Requires a no-argument constructor. If it throws, the outer catch ends the
                    // read and returns the rows built so far.
                    BaseEntity obj = (BaseEntity) t.newInstance();
                    for (int i = 0; i < fields.size(); i++) {
                        Field field = fields.get(i);
                        Class<?> type = field.getType();
                        String key = getColumnName(field);
                        // A field with no matching column in the result is skipped and keeps its
                        // default value.
                        int index = cursor.getColumnIndex(key);
                        if (index == -1) {
                            Logger.w("", "can not get field: " + key);
                            continue;
                        }
                        Object value = null;

                        // Long, int and double fields are read numerically, and every other type
                        // is read as a string. A field that cannot accept a string, such as a
                        // boolean, fails in set and keeps its default.
                        if (type == Long.class || type == long.class) {
                            value = cursor.getLong(index);
                        } else if (type == Integer.class || type == int.class) {
                            value = cursor.getInt(index);
                        } else if (type == Double.class || type == double.class) {
                            value = cursor.getDouble(index);
                        } else {
                            value = cursor.getString(index);
                        }
                        try {
                            field.set(obj, value);
                        } catch (Exception e) {
                        }
                    }
                    list.add(obj);
                }
            } catch (Throwable e) {
                Logger.w("", "[get]", e);
            } finally {
                // The cursor and database are released even when reading fails part way.
                DbHelper.closeCursor(cursor);
                dbHelper.releaseDatabase(db);
            }
            return list;
        }

        /**
         * 查询一个表中的所有数据的条数
         */
        public synchronized int count2(Class<? extends BaseEntity> t) {
            // Returns 0 for a null class, a missing database or any query failure, so 0 does not
            // prove the table is empty.
            if (t == null) {
                return 0;
            }
            int count = 0;
            String tableName = getTableName(t);
            SQLiteDatabase db = getWritableDb(t, tableName);
            if (db == null) {
                Logger.d("", "db is null");
                return count;
            }

            Cursor cursor = null;
            try {
                cursor = db.rawQuery("SELECT count(*) FROM " + tableName, null);
                if (cursor != null) {
                    // count(*) always returns exactly one row, so the first column of the first
                    // row holds the count.
                    cursor.moveToFirst();
                    count = cursor.getInt(0);
                }
            } catch (Throwable e) {
            } finally {
                DbHelper.closeCursor(cursor);
                dbHelper.releaseDatabase(db);
            }
            return count;
        }

        /**
         * Returns the writable database and makes sure the entity's table matches its fields
         * first. The table is created when missing, and columns are added when fields are missing
         * from it.
         */
        public final SQLiteDatabase getWritableDb(final Class<? extends BaseEntity> t, String tableName) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The null check stops a table that was never checked from unboxing a null Boolean.
            Boolean isTableReady = (tableReady.get(tableName) != null && tableReady.get(tableName));
            // A null class, an already checked table or a null database all skip the schema work.
            if (t == null || isTableReady || db == null) {
                return db;
            }

            List<Field> fields = getFields(t);
            ArrayList<Field> shouldAddFields = new ArrayList<Field>();

            boolean isTableNeedCreate = false;
            Cursor cursor = null;

            // LIMIT 0 returns no rows but still exposes the column names. A query that throws is
            // taken to mean the table does not exist yet.
            String queryTable = " SELECT * FROM " + tableName + " LIMIT 0";
            if (fields != null) {
                try {
                    cursor = db.rawQuery(queryTable, null);
                } catch (Exception e) {
                    // table is not exist, need create table
                    Logger.d("", "has not create talbe:", tableName);
                }
                isTableNeedCreate = cursor != null ? false : true;

                for (int i = 0; i < fields.size(); i++) {
                    Field field = fields.get(i);
                    // A field whose column name resolves to "" gets no column.
                    if ("".equalsIgnoreCase(getColumnName(field))) {// ignore field
                        continue;
                    }
                    // a new table takes every field, an existing one only the missing columns
                    if (isTableNeedCreate
                            || (cursor.getColumnIndex(getColumnName(field)) == -1)) {
                        shouldAddFields.add(field);
                    }
                }
                // The probe cursor is closed before any DDL runs on the same database.
                DbHelper.closeCursor(cursor);
            }

            // A missing table is created with every collected field. An existing table only
            // receives the columns its probe lacked.
            if (isTableNeedCreate) {
                // create table
                createTable(db, tableName, shouldAddFields);
            } else if (shouldAddFields.size() > 0) {
                // alter table. add column
                alterTable(db, tableName, shouldAddFields);
            }

            // The table is marked ready even if the create or alter statement failed, because
            // those methods only log their errors. The check is not retried for this instance.
            tableReady.put(tableName, true);

            return db;
        }

        /**
         * Uses the TableName annotation value when present and non-empty, and otherwise the class
         * name with dots replaced by underscores. For example, a.b.Foo becomes a_b_Foo. The result
         * is cached per class.
         */
        public String getTableName(Class<?> table) {
            if (table == null) {
                return null;
            }
            if (tableNameCache.containsKey(table)) {
                return tableNameCache.get(table);
            }

            String tableName = null;
            TableName annotation = table.getAnnotation(TableName.class);
            if (annotation == null || TextUtils.isEmpty(annotation.value())) {
                tableName = table.getName().replace(".", "_");
            } else {
                tableName = annotation.value();
            }
            tableNameCache.put(table, tableName);
            return tableName;
        }

        /**
         * Uses the Column annotation value when present and non-empty, and otherwise the Java
         * field name. The result is cached per Field object.
         */
        public final String getColumnName(Field field) {
            if (columnNameCache.containsKey(field)) {
                return columnNameCache.get(field);
            }
            String columnName = null;
            Column column = field.getAnnotation(Column.class);
            if (column == null || TextUtils.isEmpty(column.value())) {
                columnName = field.getName();
            } else {
                columnName = column.value();
            }
            columnNameCache.put(field, columnName);

            return columnName;
        }

        /**
         * Issues one ALTER TABLE ADD COLUMN per field, each in its own try, so one failing column
         * does not stop the rest.
         */
        public final void alterTable(SQLiteDatabase db, String tableName, ArrayList<Field> fields) {
            String base = "ALTER TABLE " + tableName + " ADD COLUMN ";
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < fields.size(); i++) {
                sb.append(base);
                sb.append(getColumnName(fields.get(i))).append(" ")
                        .append(getColumnType(fields.get(i).getType()));
                String str = sb.toString();
                try {
                    db.execSQL(str);
                } catch (Exception e) {
                    Logger.w("", "update db error...", e);
                }
                // Clears the builder so the next statement starts from the base text again.
                sb.delete(0, str.length());
                Logger.d("", new Object[]{null, "excute sql:", str});
            }
        }

        /**
         * Builds one CREATE TABLE IF NOT EXISTS statement that starts with an autoincrement _id
         * primary key, which DbStore matches entity ids against.
         */
        public final void createTable(SQLiteDatabase db, String tableName, ArrayList<Field> fields) {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS " + tableName
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT ,");

            if (fields.size() > 0) {
                for (int i = 0; i < fields.size(); i++) {
                    if (i != 0) {
                        sb.append(",");
                    }
                    Field field = fields.get(i);
                    Class<?> type = fields.get(i).getType();
                    sb.append(" ").append(getColumnName(field)).append(" ").append(getColumnType(type))
                            .append(" ");
                    // Numeric columns default to 0 and all others to an empty string. For example,
                    // a long field time and a String field name give "time INTEGER default 0" and
                    // "name TEXT default \"\"".
                    sb.append(type == long.class || type == int.class || type == Long.class ? "default 0"
                            : "default \"\"");
                }
            }
            sb.append(" );");
            String table = sb.toString();
            Logger.d("", "excute sql:", table);
            try {
                db.execSQL(table);
            } catch (Exception e) {
                Logger.w("", "create db error", e);
            }
        }

        /**
         * Only long, int and Long map to INTEGER. Integer, double and every other type are stored
         * as TEXT.
         */
        public static String getColumnType(Class<?> type) {
            if (type == long.class || type == int.class || type == Long.class) {
                return "INTEGER";
            }
            return "TEXT";
        }

        /**
         * Collects the declared fields of the class and makes each accessible, leaving out those
         * marked Ingore and synthetic ones. The superclass chain up to Object is then appended, so
         * subclass fields come first.
         */
        public final List<Field> getFields(Class<?> claz) {
            if (fieldCache.containsKey(claz)) {
                return fieldCache.get(claz);
            }
            List<Field> list = Collections.emptyList();
            // A null class returns an immutable empty list that is not cached.
            if (claz != null) {
                list = new ArrayList<Field>();
                Field[] fields = claz.getDeclaredFields();
                for (int i = 0; i < fields.length; i++) {
                    Field f = fields[i];
                    if (f.getAnnotation(Ingore.class) != null) { // ignore the field
                        continue;
                    }
                    if (f.isSynthetic()) { // ignore the field
                        continue;
                    }
                    f.setAccessible(true);
                    list.add(f);
                }
                if (claz.getSuperclass() != null && claz.getSuperclass() != Object.class) {
                    list.addAll(getFields(claz.getSuperclass()));
                }
                fieldCache.put(claz, list);
            }
            return list;
        }

        /**
         * Passes the where clause and its arguments straight to SQLite. Returns the number of rows
         * removed, or 0 for a null class, a missing database or any failure.
         */
        public synchronized int delete(Class<? extends BaseEntity> t, String whereClause, String[] whereArgs) {
            Logger.d(null, "whereArgs", whereArgs, "", "whereArgs", whereArgs);
            int deleteRows = 0;
            if (t != null) {
                // Going through getWritableDb makes sure the table exists before deleting from it.
                SQLiteDatabase db = getWritableDb(t, getTableName(t));
                if (db == null) {
                    return deleteRows;
                }
                try {
                    deleteRows = db.delete(getTableName(t), whereClause, whereArgs);
                } catch (Throwable e) {
                    Logger.d("", e, new Object[0]);
                } finally {
                    dbHelper.releaseDatabase(db);
                }
            }
            return deleteRows;
        }

        /**
         * A counter commit without an arg. It goes only to aggregation, has no detail path, and is
         * not counted in the self-monitor registry.
         */
        public static void commitCounter(String module, String counterName, double value) {
            try {
                if (TextUtils.isEmpty(module) || TextUtils.isEmpty(counterName)) {
                    Logger.w("AppMonitorDelegate", "module & monitorPoint must not null");
                    return;
                }

                if (!initialized) {
                    Logger.w("log discard !", "");
                    return;
                }
                AnalyticsContext.prepare();
                if (!EventType.COUNTER.isOpen()
                        || !(debugEnabled || SampleManager.getInstance().isSampled(EventType.COUNTER,
                        module, counterName))) {
                    Logger.w("log discard !", "");
                    return;
                }
                Logger.d("commitOffLineCount", "module", module, "monitorPoint", counterName, "value", value);

                AggregateDispatcher.getInstance().commitCounter(EventType.COUNTER.getEventId(), module, counterName, null,
                        value);

            } catch (Throwable e) {
                MonitorUtils.commitException(ExceptionEventBuilder.ExceptionType.AP, e);
            }
        }
    }

    /**
     * Hosts the alarm and transaction commit paths, the exception self-report, and general helpers
     * for ids, bytes, maps, compression, reflection and device data.
     */
    public static class MonitorUtils {
        public String module;
        public String monitorPoint;
        public MeasureSet measureSet;
        public DimensionSet dimensionSet;
        public boolean success;

        /**
         * Records one alarm success. It passes the same gate as the other commits, but sampling
         * uses the alarm-specific overload with a success flag of true and no dimensions.
         */
        public static void commitSuccess(String module, String monitorPoint, String arg) {
            try {
                if (TextUtils.isEmpty(module) || TextUtils.isEmpty(monitorPoint)) {
                    Logger.w("AppMonitorDelegate", "module & monitorPoint must not null");
                    return;
                }

                if (AbTestManager.getInstance().shouldRecordCommit(EventType.ALARM, module, monitorPoint)) {
                    registry.add(SelfMonitorEvent.build(SelfMonitorEvent.COMMIT_COUNT, EventType.ALARM.toString() + ":"
                            + module + ":" + monitorPoint, Double.valueOf(1)));
                }

                if (!initialized) {
                    Logger.w("log discard !", "module", module, "monitorPoint", monitorPoint,
                            "arg", arg);
                    return;
                }
                AnalyticsContext.prepare();
                if (!EventType.ALARM.isOpen() || !(debugEnabled || SampleManager.getInstance().isSampled(module,
                        monitorPoint, Boolean.valueOf(true), null))) {
                    Logger.w("log discard !", "module", module, "monitorPoint", monitorPoint,
                            "arg", arg);
                    return;
                }
                Logger.d("commitSuccess", "module", module, "monitorPoint", monitorPoint, "arg", arg);

                if (SampleManager.getInstance().isDetailSampled(EventType.ALARM, module,
                        monitorPoint)) {
                    Context context = AnalyticsContext.getInstance().getContext();
                    String apiModuleName = module;
                    // Detail path. For an AB-tested point, the detail record is sent under the
                    // module plus "_abtest" while the alarm is also aggregated under the original
                    // module.
                    if (AbTestManager.getInstance().isAbTest(EventType.ALARM, apiModuleName, monitorPoint)) {
                        apiModuleName = module + "_abtest";
                        AggregateDispatcher.getInstance().commitAlarm(EventType.ALARM.getEventId(), module, monitorPoint, arg);
                    }
                    MonitorSupport.getInstance().dispatch(
                            EventType.ALARM,
                            new AlarmRecord(apiModuleName, monitorPoint, arg, null, null, true, DeviceUtils
                                    .getDeviceIdentifier(context), DeviceUtils
                                    .getNetworkType(context)));
                } else {

                    AggregateDispatcher.getInstance().commitAlarm(EventType.ALARM.getEventId(), module, monitorPoint, arg);
                }
            } catch (Throwable e) {
                commitException(ExceptionEventBuilder.ExceptionType.AP, e);
            }
        }

        /**
         * Records one alarm failure with its error code and message. The flow matches
         * commitSuccess except for the sampling arguments.
         */
        public static void commitFail(String module, String monitorPoint, String arg,
                                      String errorCode, String errorMsg) {
            try {
                if (TextUtils.isEmpty(module) || TextUtils.isEmpty(monitorPoint)) {
                    Logger.w("AppMonitorDelegate", "module & monitorPoint must not null");
                    return;
                }

                if (AbTestManager.getInstance().shouldRecordCommit(EventType.ALARM, module, monitorPoint)) {
                    registry.add(SelfMonitorEvent.build(SelfMonitorEvent.COMMIT_COUNT, EventType.ALARM.toString() + ":"
                            + module + ":" + monitorPoint, Double.valueOf(1)));
                }

                // The _status value of "0" goes to the sampler together with a false success flag,
                // so failures can be sampled differently from successes.
                Map<String, String> dimensionValues = new HashMap<String, String>();
                dimensionValues.put("_status", "0");

                if (!initialized) {
                    Logger.w("log discard !", "module", module, "monitorPoint", monitorPoint,
                            "errorCode:", errorCode, "errorMsg:", errorMsg);
                    return;
                }
                AnalyticsContext.prepare();
                if (!EventType.ALARM.isOpen() || !(debugEnabled || SampleManager.getInstance().isSampled(module,
                        monitorPoint, Boolean.valueOf(false), dimensionValues))) {
                    Logger.w("log discard !", "module", module, "monitorPoint", monitorPoint,
                            "errorCode:", errorCode, "errorMsg:", errorMsg);
                    return;
                }
                Logger.d("commitFail ", "module", module, "monitorPoint", monitorPoint, "errorCode:", errorCode,
                        "errorMsg:", errorMsg);

                if (SampleManager.getInstance().isDetailSampled(EventType.ALARM, module,
                        monitorPoint)) {
                    String apiModuleName = module;
                    if (AbTestManager.getInstance().isAbTest(EventType.ALARM, apiModuleName, monitorPoint)) {
                        apiModuleName = module + "_abtest";
                        AggregateDispatcher.getInstance().commitAlarmFail(EventType.ALARM.getEventId(), module, monitorPoint, arg, errorCode, errorMsg);
                    }
                    Context context = AnalyticsContext.getInstance().getContext();
                    MonitorSupport.getInstance().dispatch(
                            EventType.ALARM,
                            new AlarmRecord(apiModuleName, monitorPoint, arg, errorCode, errorMsg, false,
                                    DeviceUtils.getDeviceIdentifier(context),
                                    DeviceUtils.getNetworkType(context)));
                } else {
                    AggregateDispatcher.getInstance().commitAlarmFail(EventType.ALARM.getEventId(), module, monitorPoint, arg, errorCode, errorMsg);
                }
            } catch (Throwable e) {
                commitException(ExceptionEventBuilder.ExceptionType.AP, e);
            }
        }

        /**
         * Turns one aggregated dimension set and its statistic into a stored log. The statistic is
         * serialised into a data array next to the meta block and the event id. A dimension set
         * without an event id is skipped.
         */
        public static void commitDimensionValues(UTDimensionValueSet dimensionValueSet, StatisticBase statisticBase) {
            Integer eventId = dimensionValueSet.getEventId();
            if (eventId == null) return;
            EventType eventType = EventType.getEventType(eventId);

            StatInfo statInfo = ObjectPool.getInstance()
                    .poll(StatInfo.class);
            statInfo.level = 6699;
            statInfo.tag = statisticBase.module;
            statInfo.source = statisticBase.monitorPoint;
            // The dimension values become log properties, all except commitDay.
            if (dimensionValueSet.getMap() != null) {
                statInfo.properties.putAll(dimensionValueSet.getMap());
                statInfo.properties.remove("commitDay");
            }
            Map<String, Object> rootMap = new HashMap<String, Object>();
            rootMap.put("meta", MetaInfo.getMeta());
            rootMap.put("_event_id", eventId);
            ReuseJSONArray jsonArray = ObjectPool.getInstance()
                    .poll(ReuseJSONArray.class);
            jsonArray.add(statisticBase.toJson());
            // The statistic goes back to the pool right after its JSON is taken, so the caller
            // must not use it after this call.
            ObjectPool.getInstance().offer(statisticBase);
            rootMap.put("data", jsonArray);

            // The JSON payload is stored under the event type's aggregate args key. The log's
            // event id property is set to the same value as the level.
            statInfo.properties.put(eventType.getAggregateEventArgsKey(), JsonParser2.toJSONString(rootMap));
            statInfo.properties.put(LogField.EVENTID.toString(), "6699");
            storeLog(statInfo);

            // The array is returned to the pool only after storeLog has serialised the payload.
            ObjectPool.getInstance().offer(jsonArray);
        }

        public static void storeLog(StatInfo statInfo) {
            // Copies level, tag, source and properties into a store record, then returns the
            // StatInfo to the pool. Callers must not touch it after this call.
            LogStoreRecord record = new LogStoreRecord(null, String.valueOf(statInfo.level),
                    statInfo.tag, statInfo.source,
                    null, statInfo.properties);
            LogStoreMgr.f().a(record);
            ObjectPool.getInstance().offer(statInfo);
        }

        /**
         * Opens a timed measure inside a transaction and attaches the transaction's dimension
         * values right after. Unlike the stat methods, it does not prepare the analytics context.
         */
        public static void beginTransactionStat(final Transaction transaction, final String measureName) {
            try {
                if (!initialized) {
                    return;
                }

                if (transaction == null) {
                    return;
                }
                Logger.d("TransactionDelegate", "statEvent begin. module: ", transaction.module, " monitorPoint: ", transaction.monitorPoint, " measureName: ", measureName);
                if (!EventType.STAT.isOpen() || !(debugEnabled || SampleManager.getInstance().isSampled(EventType.STAT, transaction.module, transaction.monitorPoint))) {
                    return;
                }

                AggregateDispatcher.getInstance().beginTransaction(transaction.transactionId, transaction.eventId, transaction.module, transaction.monitorPoint, measureName);

                commitTransactionDimensions(transaction);

            } catch (Throwable e) {
                MonitorUtils.commitException(ExceptionEventBuilder.ExceptionType.AP, e);
            }
        }

        /**
         * Sends the transaction's current dimension values, if any, as a freshly built
         * DimensionValueSet keyed by transaction id.
         */
        public static void commitTransactionDimensions(Transaction transaction) {
            if (transaction == null) {
                return;
            }

            if (transaction.dimensionValues != null) {
                AggregateDispatcher.getInstance().transactionDimensions(transaction.transactionId, transaction.eventId, transaction.module, transaction.monitorPoint, DimensionValueSet.create().addValues(transaction.dimensionValues));
            }
        }

        public static void endTransactionStat(final Transaction transaction, final String measureName) {
            try {
                if (!initialized) {
                    return;
                }

                if (transaction == null) {
                    return;
                }
                Logger.d("TransactionDelegate", "statEvent end. module: ", transaction.module, " monitorPoint: ", transaction.monitorPoint, " measureName: ", measureName);
                if (!EventType.STAT.isOpen() || !(debugEnabled || SampleManager.getInstance().isSampled(EventType.STAT, transaction.module, transaction.monitorPoint))) {
                    return;
                }

                // Dimensions are sent again before ending, so values added between begin and end
                // reach the aggregate before the measure closes.
                commitTransactionDimensions(transaction);

                AggregateDispatcher.getInstance().endTransaction(transaction.transactionId, measureName, false);

            } catch (Throwable e) {
                MonitorUtils.commitException(ExceptionEventBuilder.ExceptionType.AP, e);
            }
        }

        /**
         * Parses a flat JSON object into string pairs, skipping empty keys and values, and hands
         * them to the hybrid helper. getString turns numbers into text. Invalid JSON leaves the
         * map empty, and a null context stops the hand-off.
         */
        @Deprecated
        public static void commitHybridData(String jsonString, Context context) {
            Map<String, String> dimensionValues = new HashMap<String, String>();
            try {
                JSONObject obj = new JSONObject(jsonString);
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String value = obj.getString(key);
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    dimensionValues.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (null != context) {
                UTHybridHelper.getInstance().h5UT(dimensionValues, context);
            }

        }

        /**
         * Builds 16 bytes, each group of four in big-endian order: the current time in seconds,
         * the low 32 bits of nanoTime, then two random ints. The bytes are then encoded to a
         * string. Each call gives a new value.
         */
        public static String generateId() {
            int i1 = (int) (System.currentTimeMillis() / 1000L);
            int i2 = (int) System.nanoTime();
            int i3 = (new Random()).nextInt();
            int i4 = (new Random()).nextInt();
            byte[] b1 = toBytes4(i1);
            byte[] b2 = toBytes4(i2);
            byte[] b3 = toBytes4(i3);
            byte[] b4 = toBytes4(i4);
            byte[] bs = new byte[16];
            System.arraycopy(b1, 0, bs, 0, 4);
            System.arraycopy(b2, 0, bs, 4, 4);
            System.arraycopy(b3, 0, bs, 8, 4);
            System.arraycopy(b4, 0, bs, 12, 4);

            return ByteEncoder.encodeToString(bs);
        }

        /**
         * Looks only at methods declared on the class itself, not inherited ones. Returns null for
         * every caught reflective failure and also for void methods, so null is ambiguous.
         */
        public static Object invokeStatic(Class targetClass, String methodName) {
            try {
                Method method = targetClass.getDeclaredMethod(methodName);
                method.setAccessible(true);
                return method.invoke(null);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Same lookup with explicit parameter types. The args array must match them in order.
         */
        public static Object invokeStatic(Class targetClass, String methodName, Object[] args,
                                          Class... paramsType) {
            try {
                Method method = targetClass.getDeclaredMethod(methodName, paramsType);
                method.setAccessible(true);
                return method.invoke(null, args);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Searches only the runtime class of the instance, so a method declared in a superclass is
         * not found and the result is null.
         */
        public static Object invokeMethod(Object objInstance, String methodName, Object[] args,
                                          Class... paramsType) {
            try {
                Class cls = objInstance.getClass();
                Method method = cls.getDeclaredMethod(methodName, paramsType);
                method.setAccessible(true);
                return method.invoke(objInstance, args);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The no-argument form of invokeMethod, with the same runtime-class lookup and null
         * results.
         */
        public static Object invokeMethod(Object objInstance, String methodName) {
            try {
                Class cls = objInstance.getClass();
                Method method = cls.getDeclaredMethod(methodName);
                method.setAccessible(true);
                return method.invoke(objInstance);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * A class that fails to load for any reason gives null instead of an exception.
         */
        public static Object invokeStaticByName(String classname, String methodName) {
            Class class1 = null;
            try {
                class1 = Class.forName(classname);
            } catch (Throwable e) {
                return null;
            }

            if (class1 == null) {
                return null;
            }

            return invokeStatic(class1, methodName);
        }

        /**
         * Reads from the "ut_setting" preferences. Returns null for a null context or a missing
         * key.
         */
        public static String getUtSetting(Context context, String keyStr) {
            if (context == null) {
                return null;
            }
            SharedPreferences sp = context.getSharedPreferences("ut_setting", 0x0004);

            if (sp != null) {
                return sp.getString(keyStr, null);
            } else {
                return null;
            }

        }

        /**
         * Writes to the same "ut_setting" file that getUtSetting reads. apply writes
         * asynchronously, so the call returns before the data reaches disk.
         */
        public static void putUtSetting(Context context, String keyStr, String value) {
            if (context == null) {
                return;
            }
            SharedPreferences sp = context.getSharedPreferences("ut_setting", 0x0004);

            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                if (editor != null) {
                    editor.putString(keyStr, value);
                    editor.apply();
                }
            }

        }

        /**
         * Null becomes "". Boxed primitives become text through their primitive value, and
         * everything else through toString. For example, Double 1.0 gives "1.0". The result is
         * never null.
         */
        public static String toStr(Object obj) {
            if (obj != null) {
                if (obj instanceof String) {
                    return ((String) obj).toString();
                } else if (obj instanceof Integer) {
                    return (((Integer) obj).intValue() + "");
                } else if (obj instanceof Long) {
                    return (((Long) obj).longValue() + "");
                } else if (obj instanceof Double) {
                    return (((Double) obj).doubleValue() + "");
                } else if (obj instanceof Float) {
                    return (((Float) obj).floatValue() + "");
                } else if (obj instanceof Short) {
                    return (((Short) obj).shortValue() + "");
                } else if (obj instanceof Byte) {
                    return (((Byte) obj).byteValue() + "");
                } else if (obj instanceof Boolean) {
                    return ((Boolean) obj).toString();
                } else if (obj instanceof Character) {
                    return ((Character) obj).toString();
                }
            } else {
                return "";
            }

            return obj.toString();
        }

        /**
         * Big-endian split of an int. For example, 0x01020304 gives {1,2,3,4}. A negative
         * remainder still keeps the right low byte once cast, so -1 gives four 0xFF bytes.
         */
        public static byte[] toBytes4(int i) {
            byte[] result = new byte[4];
            result[3] = (byte) (i % 256);
            int value = i >> 8;
            result[2] = (byte) (value % 256);
            value = value >> 8;
            result[1] = (byte) (value % 256);
            result[0] = (byte) ((value >> 8) % 256);
            return result;
        }

        /**
         * Keeps the low 16 bits in big-endian order. For example, 0x1234 gives {0x12,0x34}.
         */
        public static byte[] shortToBytes(int n) {
            byte[] b = new byte[2];
            b[0] = (byte) (n >> 8);
            b[1] = (byte) (n);
            return b;
        }

        /**
         * The same big-endian layout as toBytes4, built from shifts instead of remainders.
         */
        public static byte[] intToBytes(int n) {
            byte[] b = new byte[4];
            b[0] = (byte) (n >>> 24);
            b[1] = (byte) (n >> 16);
            b[2] = (byte) (n >> 8);
            b[3] = (byte) (n);
            return b;
        }

        /**
         * Reads len bytes as an unsigned big-endian int. For example, {0x01,0x02} with start 0 and
         * len 2 gives 258. Four bytes with the top bit set give a negative int. An out-of-range
         * window or a len of 0 gives 0.
         */
        public static int bytesToInt(byte[] b, int start, int len) {
            int sum = 0;
            int end = start + len;
            if (b != null && start >= 0 && len >= 0 && b.length >= end) {
                byte[] tmp = new byte[len];
                int i = 0;
                for (int k = start; k < end; k++, i++) {
                    tmp[i] = b[k];

                }
                // at most four bytes fit into an int
                if (len > 4) {
                    return 0;
                }

                int i2 = 0;
                for (int k2 = 0; k2 < len; k2++) {
                    i2 = (len - k2 - 1) << 3;
                    sum |= (tmp[k2] & 0xFF) << i2;
                }
            }
            return sum;
        }

        /**
         * URL-encodes keys and values as UTF-8 into a new map, dropping pairs with an empty key or
         * value. For example, "a b" becomes "a+b". A null map is returned unchanged.
         */
        public static Map<String, String> urlEncodeMap(Map<String, String> map) {
            if (map == null) {
                return map;
            }
            Map<String, String> utf8Map = new HashMap<String, String>();
            for (Object object : map.keySet()) {
                if (object instanceof String) {
                    String key = (String) object;
                    String value = map.get(key);
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        continue;
                    }
                    try {
                        key = URLEncoder.encode(key, "UTF-8");
                        value = URLEncoder.encode(value, "UTF-8");
                        utf8Map.put(key, value);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            return utf8Map;
        }

        /**
         * Splits on ^ into pairs and on ' into key and value. For example, "k1'v1^k2" gives
         * {k1=v1, k2=null}. Empty pieces are skipped by StringTokenizer, and a third part in a
         * pair is ignored.
         */
        public static Map<String, String> parseKeyValues(String keyValues) {
            Map<String, String> map = new HashMap<String, String>();
            StringTokenizer tokenPairs = new StringTokenizer(keyValues, "^");
            while (tokenPairs.hasMoreTokens()) {
                StringTokenizer st = new StringTokenizer(tokenPairs.nextToken(), "'");
                String key = st.nextToken();
                String value = null;

                if (st.hasMoreTokens()) {
                    value = st.nextToken();
                }

                map.put(key, value);
            }
            return map;
        }

        /**
         * Joins URL-encoded key=value pairs with commas in the map's iteration order. For example,
         * {a="x y"} gives "a=x+y". The comma logic depends on index, which only advances once the
         * first pair has been appended.
         */
        public static String encodeUrlParams(Map<String, String> param) {
            if (param != null) {
                StringBuffer buffer = new StringBuffer();
                Iterator<String> keys = param.keySet().iterator();
                int index = 0;
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = toStr(param.get(key));
                    String keyStr = toStr(key);
                    if (value != null && keyStr != null) {
                        if (index == 0) {
                            try {
                                buffer.append(
                                        URLEncoder.encode(keyStr, "UTF-8") + "="
                                                + URLEncoder.encode(value, "UTF-8"));
                                index += 1;
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                buffer.append(",");
                                buffer.append(
                                        URLEncoder.encode(keyStr, "UTF-8") + "="
                                                + URLEncoder.encode(value, "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return buffer.toString();
            }
            return null;
        }

        /**
         * Same joining as encodeUrlParams but without encoding. A null map gives null and an empty
         * map gives "".
         */
        public static String joinParams(Map<String, String> params) {
            if (params != null) {
                StringBuffer buffer = new StringBuffer();
                Iterator<String> keys = params.keySet().iterator();
                int index = 0;
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = toStr(params.get(key));
                    String keyStr = toStr(key);
                    if (value != null && keyStr != null) {
                        if (index == 0) {
                            buffer.append(keyStr + "=" + value);
                            index += 1;
                        } else {
                            buffer.append(",");
                            buffer.append(keyStr + "=" + value);
                        }
                    }
                }
                return buffer.toString();
            }
            return null;
        }

        /**
         * Null or empty input is returned as is. The GZIP buffer is sized to the input length. Any
         * failure returns null.
         */
        public static byte[] gzipBytes(byte[] data) {

            byte[] b = null;
            if (data == null || data.length == 0) {
                return data;
            }

            ByteArrayOutputStream bos = null;
            GZIPOutputStream gzip = null;
            try {
                bos = new ByteArrayOutputStream();
                gzip = new GZIPOutputStream(bos, data.length);
                gzip.write(data);
                gzip.finish();
                b = bos.toByteArray();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (null != gzip) {
                        gzip.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (null != bos) {
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return b;
        }

        public static byte[] gzipString(String data) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = null;
            try {
                // Closing the GZIP stream in finally writes its trailer, and only after that are
                // the bytes read from the output buffer. Flush alone would leave the stream
                // incomplete.
                gzip = new GZIPOutputStream(bos);
                gzip.write(data.getBytes("UTF-8"));
                gzip.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (gzip != null) {
                    try {
                        gzip.close();
                    } catch (Exception e) {
                    }
                }
            }
            // The compressed bytes pass through ByteCodec.encode before being returned, so the
            // result is not plain GZIP.
            byte[] buf = ByteCodec.encode(bos.toByteArray(), "");
            try {
                bos.close();
            } catch (Exception e) {
            }
            return buf;
        }

        /**
         * Inflates in 1024-byte chunks until end of stream. Invalid or null input returns null.
         */
        public static byte[] gunzip(byte[] buffer) {

            GZIPInputStream gzi = null;
            ByteArrayInputStream in = null;
            ByteArrayOutputStream out = null;
            byte[] b = null;
            try {

                in = new ByteArrayInputStream(buffer);
                gzi = new GZIPInputStream(in);
                byte[] tmpBuffer = new byte[1024];
                int n;
                out = new ByteArrayOutputStream();

                while ((n = gzi.read(tmpBuffer, 0, 1024)) != -1) {
                    out.write(tmpBuffer, 0, n);
                }

                out.flush();
                b = out.toByteArray();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (null != out) {
                        out.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (null != gzi) {
                        gzi.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (null != in) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return b;
        }

        /**
         * Turns a JSON object of measure entries into LogRecords. A key longer than five
         * characters loses its first five, so "abcdeXY" becomes "XY". Null input gives null.
         */
        public static List<LogRecord> parseJsonMeasures(JSONObject offLineMeasures) {
            if (offLineMeasures != null) {
                List<LogRecord> datas = new LinkedList<LogRecord>();
                Iterator<String> keys = offLineMeasures.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (key.startsWith("")) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = offLineMeasures.getJSONObject(key);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (key.length() > 5) {
                            key = key.substring(5);
                        }
                        if (jsonObject != null) {
                            // optString gives "" for a missing content field, so both an empty
                            // content and a missing one produce a completed record with only a
                            // name. Object content comes back as its JSON text and falls through.
                            String contentVal = jsonObject.optString("content");
                            if (contentVal != null && contentVal.equals("")) {
                                LogRecord data = new LogRecord();
                                data.setName(key);
                                data.complete();
                                datas.add(data);
                                continue;
                            }
                            JSONObject measuresContent = null;
                            try {
                                measuresContent = jsonObject.getJSONObject("content");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            long recordtime = 0;
                            if (jsonObject.has("")) {
                                try {
                                    recordtime = jsonObject.getLong("");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The content object is flattened into a string map and packed in the
                            // same k'v^k2'v2 form that parseKeyValues reads. recordtime stays 0
                            // unless it was found.
                            if (measuresContent != null) {
                                datas.add(createMeasureData(key, jsonToMap(measuresContent), recordtime));
                            }
                        }
                    }
                }
                return datas;
            }
            return null;
        }

        /**
         * getString turns every value into text. A JSONException ends the loop and leaves the
         * pairs read so far.
         */
        public static Map<String, String> jsonToMap(JSONObject json) {
            Map<String, String> map = new HashMap<String, String>();
            try {
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String val = json.getString(key);
                    if (key == null || val == null) {
                        continue;
                    }
                    map.put(key, val);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return map;
        }

        /**
         * Joins entries as key'value separated by ^, with no trailing ^. For example, {a=1,b=2}
         * gives "a'1^b'2" in iteration order. A null value becomes an empty string.
         */
        public static LogRecord createMeasureData(String eventid, Map<String, String> map, long time) {
            LogRecord data = new LogRecord();
            StringBuffer content = new StringBuffer();
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                content.append(entry.getKey().toString()).append("'")
                        .append(entry.getValue() == null ? "" : entry.getValue().toString())
                        .append(iterator.hasNext() ? "^" : "");
            }
            data.setContent(content.toString());
            data.setName(eventid);
            data.setTime(time);
            return data;
        }

        /**
         * 获取名为UTCommon的SharedPreferences封装
         */
        public static StatEventRecorder getPrefs(Context context) {
            // A null context gives null. Otherwise a recorder over the "UTCommon" preferences is
            // returned.
            if (context == null) {
                return null;
            }
            String moduleName = UtConstants.moduleName;
            StatEventRecorder stat = new StatEventRecorder(context, "UTCommon");
            return stat;
        }

        /**
         * 获取IMEI
         */
        public static String getDeviceId(Context context) {
            // Falls back to a newly generated id when the telephony service is absent, returns
            // nothing or throws. The fallback is not stored, so each such call gives a different
            // value.
            String deviceId = null;
            try {
                if (null != context) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (null != tm) {
                        deviceId = tm.getDeviceId();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = generateId();
            }
            return deviceId;
        }

        /**
         * 获取IMSI
         */
        public static String getSubscriberId(Context context) {
            // Same fallback as getDeviceId. A missing subscriber id is replaced with a fresh
            // random id on every call.
            String subscriberId = null;
            try {
                if (context != null) {
                    TelephonyManager telManager = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    if (telManager != null) {
                        subscriberId = telManager.getSubscriberId();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(subscriberId)) {
                subscriberId = generateId();
            }
            return subscriberId;
        }

        public static String getCpuInfo() {
            String result = "";
            try {
                // Reads only the first line of /proc/cpuinfo. A missing file or an empty read
                // gives "".
                FileReader fr = new FileReader("/proc/cpuinfo");
                try {
                    BufferedReader br = new BufferedReader(fr, 1024);
                    result = br.readLine();
                    br.close();
                    fr.close();
                } catch (IOException e) {
                    Log.e("SystemUtils",
                            "Could not read from file /proc/cpuinfo :" + e.toString());
                }
            } catch (Exception e) {
                Log.e("SystemUtils",
                        "BaseParameter-Could not open file /proc/cpuinfo :" + e.toString());
            }
            if (result != null) {
                // Keeps the trimmed text after the first colon. For example, "Processor : X" gives
                // "X". A line without a colon is kept whole, because indexOf returns -1 and the
                // cut starts at 0.
                result = result.substring(result.indexOf(':') + 1).trim();
            } else {
                result = "";
            }
            return result;
        }

        public static TrafficInfo getTraffic(int uid) {
            TrafficInfo traffic = new TrafficInfo();

            // Below API 8 both counters stay 0. Negative results, which TrafficStats returns when
            // the data is unavailable, are also clamped to 0.
            long txBytes = 0;
            if (Build.VERSION.SDK_INT >= 8) {
                txBytes = TrafficStats.getUidTxBytes(uid);
                if (txBytes <= 0) {
                    txBytes = 0;
                }
            }
            traffic.setTxBytes(txBytes);
            long rxBytes = 0;
            if (Build.VERSION.SDK_INT >= 8) {
                rxBytes = TrafficStats.getUidRxBytes(uid);
                if (rxBytes <= 0) {
                    rxBytes = 0;
                }
            }
            traffic.setRxBytes(rxBytes);
            return traffic;
        }

        /**
         * True for null, empty and whitespace-only strings.
         */
        public static boolean isBlank(String s) {
            return !isNotBlank(s);
        }

        public static boolean isEmpty(String s) {
            return TextUtils.isEmpty(s);
        }

        public static boolean isNotBlank(String s) {
            int strLen;
            if (s == null || (strLen = s.length()) == 0) {
                return false;
            }
            for (int i = 0; i < strLen; i++) {
                if (!Character.isWhitespace(s.charAt(i))) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Blank or unparsable text gives 0. For example, " 5" passes the blank check but parseInt
         * rejects the space, so it also gives 0.
         */
        public static int toInt(String strVal) {
            if (isNotBlank(strVal)) {
                try {
                    return Integer.parseInt(strVal);
                } catch (NumberFormatException e) {
                    return 0;
                }
            } else {
                return 0;
            }
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        public static void sendRecord(UploadTask d) {
            // A null task is ignored. Otherwise the task is queued on the shared TaskQueue.
            if (d == null) {
                return;
            }
            TaskQueue.getInstance().add(d);
        }

        public static ResponseResult parseResponse(String response) {
            ResponseResult result = new ResponseResult();
            try {
                JSONObject json = new JSONObject(response);
                // success is set only when the "success" field equals exactly "success". Invalid
                // JSON returns the default result.
                if (json.has("success")) {
                    String successResponse = json.getString("success");
                    if (!TextUtils.isEmpty(successResponse)
                            && successResponse.equals("success")) {
                        result.success = true;
                    }
                }

                if (json.has("")) {
                    result.message = json.getString("");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Copies len bytes starting at start. For example, {1,2,3,4} with start 1 and len 2 gives
         * {2,3}. A null array or an out-of-range window gives null.
         */
        public static byte[] subBytes(byte[] bb, int start, int len) {
            int end = start + len;
            if (bb == null || start < 0 || len < 0 || bb.length < end) {
                return null;
            }
            byte[] result = new byte[len];
            for (int i = start; i < end; i++) {
                result[i - start] = bb[i];
            }
            return result;
        }

        /**
         * Concatenates the exception class name with every stack frame, without separators, so
         * identical failures give identical keys. It falls back to toString when the result is
         * blank.
         */
        public static String getStackKey(Throwable throwable) throws IOException {
            StringBuilder buffer = new StringBuilder();
            String exceptionName = throwable.getClass().getName();
            buffer.append(exceptionName);
            StackTraceElement[] oTrace = throwable.getStackTrace();
            if (oTrace != null) {
                for (StackTraceElement stackTraceElement : oTrace) {
                    buffer.append(stackTraceElement.toString());
                }
            }
            String key = buffer.toString();
            if (isBlank(key)) {
                key = throwable.toString();
            }
            return key;
        }

        /**
         * Stores an exception as an alarm-shaped log with one failure and the stack key as its
         * error code. It does not check initialized, so failures are stored even before init.
         */
        public static void commitException(ExceptionEventBuilder.ExceptionType errorType, Throwable e) {
            try {
                StatInfo statInfo = ObjectPool.getInstance().poll(StatInfo.class);
                statInfo.level = EventType.ALARM.getEventId();

                Map<String, Object> rootMap = new HashMap<String, Object>();
                rootMap.put("meta", MetaInfo.getMeta());

                ReuseJSONArray jsonArray = ObjectPool.getInstance().poll(ReuseJSONArray.class);
                ReuseJSONObject jsb = ObjectPool.getInstance().poll(ReuseJSONObject.class);
                if (AnalyticsContext.getInstance().getContext() != null) {
                    jsb.put("pname", AppInfoUtil.getPackageName(AnalyticsContext.getInstance().getContext()));
                }
                jsb.put("page", "APPMONITOR");
                // The monitor point and the log source both come from errorTypeName, so AP and
                // every other type outside UT and COMMON appear as "sdk-exception".
                jsb.put("monitorPoint", errorTypeName(errorType));
                jsb.put("arg", e.getClass().getSimpleName());
                jsb.put("successCount", 0);
                jsb.put("failCount", 1);
                List<ReuseJSONObject> errors = new ArrayList<ReuseJSONObject>();
                String key = getStackKey(e);
                if (null != key) {
                    ReuseJSONObject subJson = ObjectPool
                            .getInstance().poll(
                                    ReuseJSONObject.class);
                    subJson.put("errorCode", key);
                    subJson.put("errorCount", 1);
                    errors.add(subJson);
                }
                jsb.put("errors", errors);

                jsonArray.add(jsb);
                rootMap.put("data", jsonArray);

                statInfo.properties.put(EventType.ALARM.getAggregateEventArgsKey(), JsonParser2.toJSONString(rootMap));

                statInfo.tag = "APPMONITOR";
                statInfo.source = errorTypeName(errorType);
                storeLog(statInfo);

                ObjectPool.getInstance().offer(jsonArray);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }

        /**
         * Maps UT and COMMON to their own names. Every other value, including null, maps to
         * "sdk-exception".
         */
        public static String errorTypeName(ExceptionEventBuilder.ExceptionType errorType) {
            if (ExceptionEventBuilder.ExceptionType.UT == errorType) {
                return "ut-exception";
            } else if (ExceptionEventBuilder.ExceptionType.COMMON == errorType) {
                return "ut-common-exception";
            }

            return "sdk-exception";
        }
    }
}
