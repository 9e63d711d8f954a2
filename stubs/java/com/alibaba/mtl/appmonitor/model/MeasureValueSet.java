/*
 * Stand-in for the analytics SDK's MeasureValueSet: measure values of one commit, by measure name.
 */
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MeasureValueSet {
    private final Map<String, MeasureValue> map = new LinkedHashMap<>();

    public MeasureValueSet setValue(String name, double value) {
        MeasureValue measureValue = new MeasureValue();
        measureValue.setValue(value);
        return setValue(name, measureValue);
    }

    public MeasureValueSet setValue(String name, MeasureValue value) {
        map.put(name, value);
        return this;
    }

    public MeasureValue getValue(String name) {
        return map.get(name);
    }

    public Map<String, MeasureValue> getMap() {
        return map;
    }

    /** starts bucket bounds on the values of the given measures */
    public void setBuckets(List<Measure> measures) {
        for (Measure measure : measures) {
            MeasureValue value = map.get(measure.getName());
            if (value != null) {
                value.setBuckets();
            }
        }
    }

    /** adds the other set's values to the values of the same name */
    public void merge(MeasureValueSet other) {
        for (Map.Entry<String, MeasureValue> entry : map.entrySet()) {
            MeasureValue value = other.map.get(entry.getKey());
            if (value != null) {
                entry.getValue().merge(value);
            }
        }
    }
}
