/*
 * Every field is public and set once by the constructor, which stores each argument as given with
 * no null check. The two value sets are kept by reference, so a caller who changes them after the
 * commit also changes this record.
 */
package lib.analytics.monitor.detail;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

/**
 * One stat commit kept as it is, with the device and network it came from.
 */
public class StatRecord {
    public String module;
    public String monitorPoint;
    public DimensionValueSet dimensionValues;
    public MeasureValueSet measureValues;
    public String deviceId;
    public String networkType;

    public StatRecord(String module, String monitorPoint, DimensionValueSet dimensionValues, MeasureValueSet measureValues,
                      String deviceId, String networkType) {
        this.module = module;
        this.monitorPoint = monitorPoint;
        this.dimensionValues = dimensionValues;
        this.measureValues = measureValues;
        this.deviceId = deviceId;
        this.networkType = networkType;
    }
}
