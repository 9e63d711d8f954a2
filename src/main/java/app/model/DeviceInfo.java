/*
 * Holds the device description that SessionManager builds once and sends with requests. Gson maps
 * each field to the lower-case key in its SerializedName annotation, so renaming a Java field
 * leaves the JSON keys unchanged.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    /**
     * 系统版本，格式为 SDK_INT,RELEASE
     * */
    @SerializedName("systemversion")
    public  String systemVersion;

    /**
     * 设备型号，格式为 厂商,型号
     * */
    @SerializedName("devicemodel")
    public String deviceModel;


    /**
     * deviceid
     */
    @SerializedName("deviceid")
    public String deviceID;

    /**
     * sdevicesn 軟體uuid
     */
    @SerializedName("sdevicesn")
    public String deviceSN;


    /**
     * imei
     */
    @SerializedName("imei")
    public String imei;

    /**
     * imsi
     */
    @SerializedName("imsi")
    public String imsi;

    /**
     * Starts as Android, so every new instance carries this value unless someone overwrites it.
     */
    @SerializedName("systemtype")
    public String systemType = "Android";

    /**
     * getDeviceInfo never fills this, so it stays null there.
     */
    @SerializedName("phonenumber")
    public String  phoneNumber;
}
