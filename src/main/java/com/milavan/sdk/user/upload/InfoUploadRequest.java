/*
 * Builds the request for an app data upload. It carries the manual flag, a UA object describing
 * the app, SDK and device, and, for detail pages, a map from route key to page version. The
 * constructor calls makeData, which sets a fixed extra map and builds UA. Only when isDetailPage
 * is true does it also fill page_version_map from the cached router table.
 */
package com.milavan.sdk.user.upload;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.milavan.phoenix.Target;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InfoUploadRequest extends ApiBaseParam<InfoUploadResponse> {
    /**
     * 用户手动提交
     */
    @HttpParam("manual")
    public Boolean manual = false;

    @HttpParam("user_agent")
    public UA user_agent;

    /**
     * Stays null unless the request is built for a detail page.
     */
    @HttpParam("page_version_map")
    public HashMap<String, String> page_version_map;

    /**
     * Field initializers, including manual = false, run before this body, so the argument replaces
     * that default before makeData runs.
     */
    public InfoUploadRequest(boolean isManual, boolean isDetailPage) {
        super();
        this.manual = isManual;
        makeData(isDetailPage);
    }

    @Override
    public String methodName() {
        return "milavan.yima.app.data.upload";
    }

    private void makeData(boolean isDetailPage) {
        Map<String, String> extraMap = new HashMap<>();
        extraMap.put("bizSessionType", "type_session_person");
        setExtraMap(extraMap);
        // Creating UA runs its field initializers, which read most of their values from CourierSDK
        // and the device at this moment.
        user_agent = new UA();
        if (isDetailPage) {
            page_version_map = new HashMap<>();
            getPageConfig();
        }
    }

    /**
     * 获取页面版本号
     */
    private void getPageConfig() {
        // 从路由表获取本地缓存
        Map<String, Target> remote = CourierSDK.instance().getRouterPresenter().getRemoteMergedMapsFromCache();
        // With no cached router table, the map is left empty rather than null.
        if (remote == null) {
            return;
        }
        // Matches a dotted number of two or more parts, and find() takes the first match. So
        // /page/2.1.0/index stores 2.1.0, while a bare 3 or v3 does not match.
        Pattern pattern = Pattern.compile("\\d+(\\.\\d+)+");
        for (Map.Entry<String, Target> item : remote.entrySet()) {
            Target target = item.getValue();
            String targetPath = target.getPageUrl();
            if ("cp://h5".equals(target.getHandleName())) {
                page_version_map.put(item.getKey(), targetPath);
            } else {
                //TODO 若URL中不包含版本号，则会出现全段上传的情况，需进一步对URL规则进行定义
                Matcher matcher = pattern.matcher(targetPath);
                if (matcher.find()) {
                    page_version_map.put(item.getKey(), matcher.group());
                } else {
                    page_version_map.put(item.getKey(), targetPath);

                }
            }
        }
        Log.e("", "");
    }

    @Override
    public String toString() {
        return "BindAlipayForceRequest{" +
                "manual='" + manual + '\'' +
                "} " + super.toString();
    }

    /**
     * Each field is sent under its HttpParam key. The values are computed in declaration order
     * when UA is constructed.
     */
    public static class UA implements ApiModel {
        @HttpParam("client_type")
        public String client_type = "android";
        @HttpParam("app_version")
        public String app_version = CourierSDK.instance().getAppVersion();
        @HttpParam("sdk_version")
        public String sdk_version = CourierSDK.instance().getSdkVersion();
        @HttpParam("sdk_type")
        public String sdk_type = CourierSDK.instance().is2RD() ? "2rd" : "3rd";
        @HttpParam("cp_code")
        public String cp_code = CourierSDK.instance().accountService().userInfo().getCpCode();
        @HttpParam("app_name")
        public String app_name = getAppName();
        @HttpParam("package_name")
        public String package_name = CourierSDK.instance().getApplicationContext().getPackageName();
        /**
         * app_debug is 1 only when the host app's FLAG_DEBUGGABLE bit is set, while sdk_debug is
         * always 0.
         */
        @HttpParam("app_debug")
        public String app_debug = isApkDebugable() ? "1" : "0";
        @HttpParam("sdk_debug")
        public String sdk_debug = "0";
        @HttpParam("device_name")
        public String device_name = Build.BRAND;
        @HttpParam("device_model")
        public String device_model = Build.MODEL;
        @HttpParam("os_version")
        public String os_version = Build.VERSION.RELEASE;
        @HttpParam("utdid")
        public String utdid = Environment.deviceID(CourierSDK.instance().getApplicationContext());
    }

    /**
     * Resolves the host app's label. Returns null only when the package lookup throws
     * NameNotFoundException.
     */
    public static String getAppName() {
        try {
            Context context = CourierSDK.instance().getApplicationContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // A labelRes of 0 means the label is not a string resource, so the PackageManager
            // label is used instead. Otherwise the resource string is read.
            int labelRes = packageInfo.applicationInfo.labelRes;
            if (labelRes == 0) {
                return packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
            }
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isApkDebugable() {
        try {
            // Any exception while reading the flags yields false.
            ApplicationInfo info = CourierSDK.instance().getApplicationContext().getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }

}
