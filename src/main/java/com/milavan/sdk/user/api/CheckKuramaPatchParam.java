/*
 * Request parameters for a hot-patch lookup, built from the given patch version, the app's package
 * name with a suffix, and the device user agent; detail printing is turned off.
 */
package com.milavan.sdk.user.api;

import android.content.Context;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Environment;
import com.litesuits.http.request.param.HttpParam;

public class CheckKuramaPatchParam extends ApiBaseParam<KuramaPatchResponseModel> {

    @HttpParam("user_agent")
    public String userAgent;
    public String patch_version;
    public String package_name;

    public CheckKuramaPatchParam(String kuramaSDKVersion, String packageNameSuffix) {
        Context c = CourierSDK.instance().getApplicationContext();
        patch_version = kuramaSDKVersion;
        // Example: package "com.example.app" with suffix "x" gives "com.example.app_x".
        package_name = c.getPackageName() + "_" + packageNameSuffix;
        userAgent = Environment.getUserAgent(c);
    }

    @Override
    public String methodName() {
        return "milavan.yima.sdk.hotpatch.get";
    }

    @Override
    public boolean printDetail() {
        return false;
    }
}
