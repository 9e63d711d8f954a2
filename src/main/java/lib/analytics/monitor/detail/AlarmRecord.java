package lib.analytics.monitor.detail;

/**
 * One alarm (success, or failure with its error) kept as it is, with the device and network it
 * came from.
 */
public class AlarmRecord {
    public String module;
    public String monitorPoint;
    public String arg;
    public String errorCode;
    public String errorMsg;
    public boolean success;
    public String deviceId;
    public String networkType;

    public AlarmRecord(String module, String monitorPoint, String arg, String errorCode, String errorMsg, boolean success,
                       String deviceId, String networkType) {
        this.module = module;
        this.monitorPoint = monitorPoint;
        this.arg = arg;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.success = success;
        this.deviceId = deviceId;
        this.networkType = networkType;
    }
}
