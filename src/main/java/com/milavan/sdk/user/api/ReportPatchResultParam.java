/*
 * Parameters for uploading a hot-patch result: an app type made from the package name and a
 * suffix, the numeric result, a log text, the patch version and the device user agent. The raw
 * ApiBaseParam leaves the reply type unchecked.
 */
package com.milavan.sdk.user.api;

import android.content.Context;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Environment;
import com.litesuits.http.request.param.HttpParam;

public class ReportPatchResultParam extends ApiBaseParam {

    public String app_type;
    public int patch_result;
    public String patch_log;
    public String patch_version;

    @HttpParam("user_agent")
    public String userAgent;

    public ReportPatchResultParam(String packageNameSuffix, int result, String log, String kuramaPatchVer) {
        Context c = CourierSDK.instance().getApplicationContext();
        // Same package-plus-suffix form as the patch lookup, e.g. "com.example.app" and "x" give
        // "com.example.app_x".
        app_type = c.getPackageName() + "_" + packageNameSuffix;
        this.patch_result = result;
        this.patch_log = log;
        userAgent = Environment.getUserAgent(c);
        this.patch_version = kuramaPatchVer;
    }

    @Override
    public String methodName() {
        return "milavan.yima.hotpatch.result.upload";
    }

    @Override
    public boolean printDetail() {
        return false;
    }
}
