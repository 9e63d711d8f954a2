/*
 * Persistent definition of a statistic: module, monitor point, the detail-commit flag, and its
 * dimension and measure sets. The sets are stored as JSON columns and parsed on first access.
 * validate checks incoming dimension and measure values against those sets. isCommitDetail falls
 * back to the sampling manager when the stored flag is off. Equality and hash use tag, module and
 * monitor point, so a pooled register can serve as a map key; fill and clean reset these
 * identifying fields for pool reuse.
 */
package app.monitor.register;

import android.text.TextUtils;

import com.alibaba.analytics.core.db.annotation.Column;
import com.alibaba.analytics.core.db.annotation.Ingore;
import com.alibaba.analytics.core.db.annotation.TableName;
import com.alibaba.appmonitor.event.EventType;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import lib.analytics.core.runtime.db.BaseEntity;
import lib.json.parser.JsonParser2;
import app.monitor.pool.Poolable;
import lib.analytics.monitor.sample.SampleManager;

import java.util.UUID;

@TableName("stat_register_temp")
public class StatRegister extends BaseEntity implements Poolable {
    @Column("is_commit_detail")
    public boolean commitDetail;
    @Ingore
    public DimensionSet dimensionSet;
    @Column("dimensions")
    public String dimensionsJson;
    @Column("measures")
    public String measuresJson;
    @Column("module")
    public String module;
    @Ingore
    public MeasureSet measureSet;
    @Column("monitor_point")
    public String monitorPoint;
    @Ingore
    public String tag;
    @Ingore
    public String uniqueId;

    /**
     * Made once from a random UUID, module and monitor point joined by "$", then cached until
     * resetUniqueId or clean clears it.
     */
    public final synchronized String getUniqueId() {
        if (this.uniqueId == null) {
            this.uniqueId = UUID.randomUUID().toString() + "$" + this.module + "$" + this.monitorPoint;
        }
        return this.uniqueId;
    }

    public final void resetUniqueId() {
        this.uniqueId = null;
    }

    @Override
    public void clean() {
        this.module = null;
        this.monitorPoint = null;
        this.tag = null;
        this.commitDetail = false;
        this.dimensionSet = null;
        this.measureSet = null;
        this.uniqueId = null;
    }

    @Override
    public void fill(Object... objArr) {
        // Needs at least module and monitor point, or the array access throws; a third argument
        // sets the tag.
        this.module = (String) objArr[0];
        this.monitorPoint = (String) objArr[1];
        if (objArr.length > 2) {
            this.tag = (String) objArr[2];
        }
    }

    @Deprecated
    public StatRegister() {
    }

    public StatRegister(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet, boolean commitDetail) {
        this.module = module;
        this.monitorPoint = monitorPoint;
        this.dimensionSet = dimensionSet;
        this.measureSet = measureSet;
        this.tag = null;
        this.commitDetail = commitDetail;
        // Dimension JSON is written only when a dimension set is given, while measures are always
        // serialized.
        if (dimensionSet != null) {
            this.dimensionsJson = JsonParser2.toJSONString(dimensionSet);
        }
        this.measuresJson = JsonParser2.toJSONString(measureSet);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, so a subclass instance never equals a StatRegister.
        if (obj == null || StatRegister.class != obj.getClass()) {
            return false;
        }
        StatRegister statRegister = (StatRegister) obj;
        if (this.tag == null) {
            if (statRegister.tag != null) {
                return false;
            }
        } else if (!this.tag.equals(statRegister.tag)) {
            return false;
        }
        if (this.module == null) {
            if (statRegister.module != null) {
                return false;
            }
        } else if (!this.module.equals(statRegister.module)) {
            return false;
        }
        if (this.monitorPoint == null) {
            if (statRegister.monitorPoint != null) {
                return false;
            }
        } else if (!this.monitorPoint.equals(statRegister.monitorPoint)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, with null hashing as 0; with all three null the
        // result is 31 * 31 * 31 = 29791.
        return (((((this.tag == null ? 0 : this.tag.hashCode()) + 31) * 31) + (this.module == null ? 0 : this.module.hashCode())) * 31) + (this.monitorPoint == null ? 0 : this.monitorPoint.hashCode());
    }

    public final boolean validate(DimensionValueSet dimensionValueSet, MeasureValueSet measureValueSet) {
        // The lazy getters parse a set still kept only in its JSON column.
        boolean valid = getDimensionSet() != null ? getDimensionSet().valid(dimensionValueSet) : true;
        // A missing set imposes no constraint: with neither set validate returns true, and with
        // only a measure set the result is just the measure check.
        return getMeasureSet() != null ? valid && getMeasureSet().valid(measureValueSet) : valid;
    }

    public final DimensionSet getDimensionSet() {
        // Parsed only once; empty or missing JSON leaves the set null, which validate treats as no
        // constraint.
        if (this.dimensionSet == null && !TextUtils.isEmpty(this.dimensionsJson)) {
            this.dimensionSet = JsonParser2.parseObject(this.dimensionsJson, DimensionSet.class);
        }
        return this.dimensionSet;
    }

    public final MeasureSet getMeasureSet() {
        if (this.measureSet == null && !TextUtils.isEmpty(this.measuresJson)) {
            this.measureSet = JsonParser2.parseObject(this.measuresJson, MeasureSet.class);
        }
        return this.measureSet;
    }

    public final String getModule() {
        return this.module;
    }

    public final String getMonitorPoint() {
        return this.monitorPoint;
    }

    /**
     * True when the stored flag is set; otherwise the sampling decision for STAT events on this
     * module and monitor point, asked again on each call since that result is not stored.
     */
    public final synchronized boolean isCommitDetail() {
        boolean z = true;
        synchronized (this) {
            if (!this.commitDetail) {
                z = SampleManager.getInstance().isDetailSampled(EventType.STAT, this.module, this.monitorPoint);
            }
        }
        return z;
    }
}
