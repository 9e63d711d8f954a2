/*
 * Groups statistic events by their distinct dimension values into buckets, each counting validated
 * events and rejected ones (noise) and holding their measure values. update finds or creates the
 * bucket for a dimension set and asks the register to validate the event. A valid event's measures
 * go into that bucket: merged into one running set, or appended as a separate copy per event when
 * the register commits details. toJson writes out every bucket's counts, dimensions and measures,
 * and clean returns the pooled dimension keys before the instance is reused. fill must run before
 * update, because it creates the bucket map and looks up the register.
 */
package app.monitor.aggregate;

import com.alibaba.appmonitor.pool.ReuseJSONArray;
import com.alibaba.appmonitor.pool.ReuseJSONObject;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureValue;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import app.monitor.pool.ObjectPool;
import app.monitor.register.RegisterCache;
import app.monitor.register.StatRegister;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AggregatedStatistic extends StatisticBase {
    /**
     * Keys are pooled copies made in update, never the caller's own set, which is why clean can
     * hand them back to the pool.
     */
    public Map<DimensionValueSet, ValueBucket> bucketMap;
    /**
     * Looked up by module and monitor point in fill and null when none exists or can be loaded;
     * while it is null every update counts only as noise and no measures are kept.
     */
    public StatRegister register;

    public static StatRegister getRegister(AggregatedStatistic statistic) {
        return statistic.register;
    }

    @Override
    public synchronized void clean() {
        super.clean();
        this.register = null;
        // Keys go back to the pool before the map is cleared because update took them from the
        // pool; the map object itself is kept for the next fill.
        for (DimensionValueSet dimensionValueSet : this.bucketMap.keySet()) {
            ObjectPool.getInstance().offer(dimensionValueSet);
        }
        this.bucketMap.clear();
    }

    @Override
    public void fill(Object... objArr) {
        super.fill(objArr);
        // The map survives clean, so a recycled instance reuses it instead of allocating a new
        // one.
        if (this.bucketMap == null) {
            this.bucketMap = new HashMap();
        }
        // Looked up again on every fill, so a recycled instance gets the register for its current
        // module and monitor point, or null.
        this.register = RegisterCache.getInstance().findOrCreate(this.module, this.monitorPoint);
    }

    /**
     * Holds one dimension combination's results; measureValues has a single merged set in
     * aggregate mode, or one set per event when details are committed.
     */
    public final class ValueBucket {
        public int count;
        public List<MeasureValueSet> measureValues;
        public int noise;
        /**
         * Gives the inner static-style helpers access to the outer instance's register.
         */
        public AggregatedStatistic owner;

        public ValueBucket() {
            this.owner = AggregatedStatistic.this;
            this.count = 0;
            this.noise = 0;
            this.measureValues = new ArrayList();
        }

        public static int getCount(ValueBucket valueBucket) {
            return valueBucket.count;
        }

        public static int getNoise(ValueBucket valueBucket) {
            return valueBucket.noise;
        }

        /**
         * A null argument is ignored. With no register, or with detail commits off, the first call
         * stores a filtered copy and each later call merges into that single element. With detail
         * commits on, every call appends its own copy.
         */
        public final void addMeasureValue(MeasureValueSet newValues) {
            if (newValues != null) {
                if (AggregatedStatistic.getRegister(this.owner) == null || !AggregatedStatistic.getRegister(this.owner).isCommitDetail()) {
                    MeasureValueSet measureValueSet = null;
                    if (this.measureValues.isEmpty()) {
                        measureValueSet = copyMeasureValues(newValues);
                        // Bucket boundaries are set only on the first stored set, since later
                        // values are merged into it rather than stored separately.
                        if (!(AggregatedStatistic.getRegister(this.owner) == null || AggregatedStatistic.getRegister(this.owner).getMeasureSet() == null)) {
                            measureValueSet.setBuckets(AggregatedStatistic.getRegister(this.owner).getMeasureSet().getMeasures());
                        }
                        this.measureValues.add(measureValueSet);
                        return;
                    }
                    this.measureValues.get(0).merge(newValues);
                    return;
                }
                this.measureValues.add(copyMeasureValues(newValues));
            }
        }

        /**
         * Copies only the measures named by the register's measure set, each into pooled objects.
         * With no register or measure set, the result is an empty pooled set. Registered names
         * with no value in the source are skipped.
         */
        public final MeasureValueSet copyMeasureValues(MeasureValueSet source) {
            MeasureValueSet measureValueSet = ObjectPool.getInstance().poll(MeasureValueSet.class, new Object[0]);
            if (!(AggregatedStatistic.getRegister(this.owner) == null || AggregatedStatistic.getRegister(this.owner).getMeasureSet() == null)) {
                List<Measure> measures = AggregatedStatistic.getRegister(this.owner).getMeasureSet().getMeasures();
                if (measures != null) {
                    for (Measure measure : measures) {
                        if (measure != null) {
                            MeasureValue value = source.getValue(measure.getName());
                            if (value == null) {
                                continue;
                            }
                            MeasureValue measureValue = ObjectPool.getInstance().poll(MeasureValue.class, new Object[0]);
                            if (value.getOffset() != null) {
                                measureValue.setOffset(value.getOffset());
                            }
                            measureValue.setValue(value.getValue());
                            measureValueSet.setValue(measure.getName(), measureValue);
                        }
                    }
                }
            }
            return measureValueSet;
        }

        public final void incrementCount() {
            this.count++;
        }

        public final void incrementNoise() {
            this.noise++;
        }

        /**
         * Returns null when nothing is stored; otherwise one map per stored set, skipping null
         * sets and sets with an empty map. Example: a merged set holding measure "cost" with value
         * 12 and no offset or buckets yields a single map {cost: {value: 12}}.
         */
        public final List<Map<String, Map<String, Object>>> toMeasureMaps() {
            if (this.measureValues == null || this.measureValues.isEmpty()) {
                return null;
            }
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < this.measureValues.size(); i++) {
                MeasureValueSet measureValueSet = this.measureValues.get(i);
                if (measureValueSet != null) {
                    Map<String, MeasureValue> map = measureValueSet.getMap();
                    if (map != null && !map.isEmpty()) {
                        HashMap hashMap = new HashMap();
                        for (Map.Entry<String, MeasureValue> entry : map.entrySet()) {
                            HashMap hashMap2 = new HashMap();
                            String key = entry.getKey();
                            MeasureValue value = entry.getValue();
                            // The value is always written; offset and buckets are added only when
                            // present, so readers must treat them as optional.
                            hashMap2.put("value", value.getValue());
                            if (value.getOffset() != null) {
                                hashMap2.put("offset", value.getOffset());
                            }
                            Map<String, Double> buckets = value.getBuckets();
                            if (buckets != null) {
                                hashMap2.put("buckets", buckets);
                            }
                            hashMap.put(key, hashMap2);
                        }
                        arrayList.add(hashMap);
                    }
                }
            }
            return arrayList;
        }
    }

    /**
     * Synchronized with clean and toJson because all three read or change the bucket map and the
     * bucket counters. Example: two updates with equal dimension values, the first valid and the
     * second rejected, leave one bucket with count 1 and noise 1.
     */
    public final synchronized void update(DimensionValueSet dimensionValueSet, MeasureValueSet measureValueSet) {
        if (dimensionValueSet == null) {
            // A null dimension set is replaced by a fresh pooled one, so such events share one
            // bucket keyed by that set.
            dimensionValueSet = ObjectPool.getInstance().poll(DimensionValueSet.class, new Object[0]);
        }
        ValueBucket valueBucket = null;
        if (this.bucketMap.containsKey(dimensionValueSet)) {
            valueBucket = this.bucketMap.get(dimensionValueSet);
        } else {
            // The stored key is a pooled copy, so later changes to the caller's object cannot
            // alter the map key; lookups rely on DimensionValueSet equality.
            DimensionValueSet dimensionValueSet2 = ObjectPool.getInstance().poll(DimensionValueSet.class, new Object[0]);
            dimensionValueSet2.addValues(dimensionValueSet);
            ValueBucket valueBucket2 = new ValueBucket();
            this.bucketMap.put(dimensionValueSet2, valueBucket2);
            valueBucket = valueBucket2;
        }
        boolean z = false;
        if (this.register != null) {
            // Validation runs only with a register; without one the event falls through to the
            // noise branch.
            z = this.register.validate(dimensionValueSet, measureValueSet);
        }
        if (z) {
            valueBucket.incrementCount();
            valueBucket.addMeasureValue(measureValueSet);
        } else {
            // invalid values count as noise; they are still kept when details are committed
            valueBucket.incrementNoise();
            if (this.register != null && this.register.isCommitDetail()) {
                valueBucket.addMeasureValue(measureValueSet);
            }
        }
        super.touch(null);
    }

    @Override
    public final synchronized JSONObject toJson() {
        JSONObject result;
        result = super.toJson();
        if (this.register != null) {
            result.put("isCommitDetail", String.valueOf(this.register.isCommitDetail()));
        }
        JSONArray jSONArray = ObjectPool.getInstance().poll(ReuseJSONArray.class, new Object[0]);
        if (this.bucketMap != null) {
            for (Map.Entry<DimensionValueSet, ValueBucket> entry : this.bucketMap.entrySet()) {
                JSONObject jSONObject = ObjectPool.getInstance().poll(ReuseJSONObject.class, new Object[0]);
                DimensionValueSet key = entry.getKey();
                ValueBucket value = entry.getValue();
                Integer valueOf = Integer.valueOf(ValueBucket.getCount(value));
                Integer valueOf2 = Integer.valueOf(ValueBucket.getNoise(value));
                jSONObject.put("count", valueOf);
                jSONObject.put("noise", valueOf2);
                // Copies the dimension map so the JSON does not share the pooled key's own map.
                jSONObject.put("dimensions", key != null ? new HashMap(key.getMap()) : null);
                jSONObject.put("measures", value.toMeasureMaps());
                jSONArray.add(jSONObject);
            }
        }
        result.put("values", jSONArray);
        return result;
    }
}
