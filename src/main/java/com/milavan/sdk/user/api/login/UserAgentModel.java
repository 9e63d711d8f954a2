/*
 * Collects device and host-app facts into one model. The Build fields and the SDK version are read
 * by field initializers, and the constructor then fills the package name, app version and app
 * label from the given Context.
 */
package com.milavan.sdk.user.api.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import b.g.b.d.f;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.model.ApiModel;

public class UserAgentModel implements ApiModel {
    public static final String APP_ALIPAY = "alipay";
    public static final String APP_DEBANG = "debang";


    public String deviceName = Build.BRAND;//品牌
    public String deviceModel = Build.MODEL;//型号
    public String clientType = "android";//平台
    public String OSVersion = Build.VERSION.RELEASE;//系统版本
    public String packageName;//包名
    public String appName;//app名称
    public String appVersion;//app版本

    /**
     * Read from CourierSDK.instance() by a field initializer, which runs before the constructor
     * body.
     */
    public String sdkVersion = CourierSDK.instance().getSdkVersion();//SDK版本号


    public UserAgentModel(Context context){
        this.packageName = context.getPackageName();
        // versionName and the application label are read off the returned PackageInfo; the label
        // is loaded through the PackageManager and turned into a String.
        PackageInfo packageInfo = f.a(context, packageName);
        this.appVersion = packageInfo.versionName;
        this.appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();

    }
    @Override
    public String toString() {
        return "UserAgentModel{" +
                "deviceName='" + deviceName + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", clientType='" + clientType + '\'' +
                ", OSVersion='" + OSVersion + '\'' +
                ", packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                '}';
    }
}
