/*
 * Stand-in for WindVane's WVAppParams: the app's identity handed to the H5 container.
 */
package android.taobao.windvane.config;

public class WVAppParams {
    public String imei;
    public String imsi;
    public String appKey;
    public String ttid;
    public String appTag;
    public String appVersion;
}
