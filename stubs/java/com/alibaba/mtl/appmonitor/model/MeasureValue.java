/*
 * Stand-in for the analytics SDK's MeasureValue: a measure's value (summed when merged), its
 * offset, and, once bucket bounds are set, the smallest and largest value merged ("min", "max").
 */
package com.alibaba.mtl.appmonitor.model;

import java.util.HashMap;
import java.util.Map;

public class MeasureValue {
    private double value;
    private Double offset;
    private Map<String, Double> buckets;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public Double getOffset() {
        return offset;
    }

    public void setOffset(Double offset) {
        this.offset = offset;
    }

    public Map<String, Double> getBuckets() {
        return buckets;
    }

    void setBuckets() {
        buckets = new HashMap<>();
        buckets.put("min", value);
        buckets.put("max", value);
    }

    void merge(MeasureValue other) {
        value += other.value;
        if (buckets != null) {
            buckets.put("min", Math.min(buckets.get("min"), other.value));
            buckets.put("max", Math.max(buckets.get("max"), other.value));
        }
    }
}
