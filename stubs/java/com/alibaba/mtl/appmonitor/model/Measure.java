/*
 * Stand-in for the analytics SDK's Measure: one measure of a monitor point, with the range
 * [min, max] that a valid value lies in.
 */
package com.alibaba.mtl.appmonitor.model;

public class Measure {
    public String name;
    public Double min;
    public Double constantValue;
    public Double max;

    public Measure() {
    }

    public Measure(String name, Double min, Double constantValue, Double max) {
        this.name = name;
        this.min = min;
        this.constantValue = constantValue;
        this.max = max;
    }

    public String getName() {
        return name;
    }

    boolean valid(MeasureValue value) {
        return value != null && (min == null || value.getValue() >= min) && (max == null || value.getValue() <= max);
    }
}
