/*
 * Stand-in for the analytics SDK's DimensionValueSet: dimension values of one commit; equal sets
 * share an aggregation bucket.
 */
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class DimensionValueSet {
    private final Map<String, String> map = new LinkedHashMap<>();

    public static DimensionValueSet create() {
        return new DimensionValueSet();
    }

    public DimensionValueSet addValues(Map<String, String> values) {
        if (values != null) {
            map.putAll(values);
        }
        return this;
    }

    public DimensionValueSet addValues(DimensionValueSet values) {
        return addValues(values == null ? null : values.map);
    }

    public Map<String, String> getMap() {
        return map;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DimensionValueSet && map.equals(((DimensionValueSet) o).map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }
}
