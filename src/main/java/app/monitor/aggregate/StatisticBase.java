package app.monitor.aggregate;

import com.alibaba.appmonitor.pool.ReuseJSONObject;
import com.alibaba.fastjson.JSONObject;

import app.monitor.pool.ObjectPool;
import app.monitor.pool.Poolable;

/**
 * One aggregate of a module's monitor point (and tag) for one event type; filled from the pool
 * with eventId, module, monitorPoint and an optional tag.
 */
public abstract class StatisticBase implements Poolable {
    public Integer eventId;
    public String module;
    public String monitorPoint;
    public String tag;
    public long lastUpdate;

    /** marks the aggregate updated at the given time, or now */
    public void touch(Long time) {
        this.lastUpdate = time != null ? time : System.currentTimeMillis();
    }

    @Override
    public void clean() {
        this.eventId = null;
        this.module = null;
        this.monitorPoint = null;
        this.tag = null;
        this.lastUpdate = 0;
    }

    @Override
    public void fill(Object... objArr) {
        this.eventId = (Integer) objArr[0];
        this.module = (String) objArr[1];
        this.monitorPoint = (String) objArr[2];
        this.tag = objArr.length > 3 ? (String) objArr[3] : null;
    }

    /** page (the module), monitorPoint and, when there is one, arg (the tag) */
    public JSONObject toJson() {
        JSONObject json = ObjectPool.getInstance().poll(ReuseJSONObject.class);
        json.put("page", this.module);
        json.put("monitorPoint", this.monitorPoint);
        if (this.tag != null) {
            json.put("arg", this.tag);
        }
        return json;
    }
}
