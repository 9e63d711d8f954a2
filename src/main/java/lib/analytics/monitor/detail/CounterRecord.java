package lib.analytics.monitor.detail;

/**
 * One count commit kept as it is, with the device and network it came from.
 */
public class CounterRecord {
    public String module;
    public String monitorPoint;
    public String arg;
    public double value;
    public String deviceId;
    public String networkType;

    public CounterRecord(String module, String monitorPoint, String arg, double value, String deviceId, String networkType) {
        this.module = module;
        this.monitorPoint = monitorPoint;
        this.arg = arg;
        this.value = value;
        this.deviceId = deviceId;
        this.networkType = networkType;
    }
}
