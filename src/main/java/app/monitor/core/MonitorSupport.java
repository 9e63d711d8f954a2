package app.monitor.core;

import com.alibaba.analytics.core.model.LogField;
import com.alibaba.appmonitor.event.EventType;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import app.monitor.aggregate.StatInfo;
import app.monitor.pool.ObjectPool;
import app.monitor.register.StatRegister;
import appmonitor.delegate.AppMonitorDelegate;
import appmonitor.delegate.DbInitializer;
import lib.analytics.core.runtime.db.BaseEntity;
import lib.json.parser.JsonParser2;

/**
 * Keeps registered monitor points in the monitor's store (so that they are found again after a
 * restart) and stores detail records, one log each.
 */
public final class MonitorSupport {
    public static final MonitorSupport instance = new MonitorSupport();

    public static MonitorSupport getInstance() {
        return instance;
    }

    /** opens the store if the monitor has an application but no store yet */
    public static void ensureInitialized() {
        if (DbInitializer.store == null && AppMonitorDelegate.application != null) {
            DbInitializer.init();
        }
    }

    /** the last stored register of the point, or null */
    public static StatRegister loadRegister(String module, String monitorPoint) {
        AppMonitorDelegate.DbStore store = DbInitializer.store;
        if (store == null) {
            return null;
        }
        StatRegister found = null;
        List<? extends BaseEntity> rows = store.query(StatRegister.class, null, null, 0);
        for (BaseEntity row : rows) {
            StatRegister register = (StatRegister) row;
            if (module.equals(register.getModule()) && monitorPoint.equals(register.getMonitorPoint())) {
                found = register;
            }
        }
        return found;
    }

    public void register(StatRegister statRegister) {
        AppMonitorDelegate.DbStore store = DbInitializer.store;
        if (store != null) {
            store.insert(statRegister);
        }
    }

    /** stores one detail record (its public fields, module and monitorPoint among them) as a log */
    public void dispatch(EventType eventType, Object record) {
        JSONObject json = (JSONObject) JsonParser2.toJSON(record);
        StatInfo statInfo = ObjectPool.getInstance().poll(StatInfo.class);
        statInfo.level = eventType.getEventId();
        statInfo.tag = json.getString("module");
        statInfo.source = json.getString("monitorPoint");
        statInfo.properties.put(eventType.getAggregateEventArgsKey(), json.toJSONString());
        statInfo.properties.put(LogField.EVENTID.toString(), String.valueOf(eventType.getEventId()));
        AppMonitorDelegate.MonitorUtils.storeLog(statInfo);
    }
}
