/*
 * Parameters for an app version check whose reply is a VersionDataResponse. The caller gives only
 * cp_code; the current version and device type are fixed in the constructor, and the user agent is
 * read from the application context.
 */
package com.milavan.sdk.user.api;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Environment;
import com.litesuits.http.request.param.HttpParam;

public class CheckVersionParam extends ApiBaseParam<VersionDataResponse> {

    @HttpParam("cp_code")
    public final String cp_code;
    @HttpParam("current_version")
    public final String current_version;
    @HttpParam("device_type")
    public final String device_type;

    @HttpParam("user_agent")
    public String userAgent;

    public CheckVersionParam(String code) {
        this.cp_code = code;
        // These literal values go out with every check made through this class, whatever the
        // caller passes.
        current_version = "6.1.0";
        device_type = "2";
        userAgent = Environment.getUserAgent(CourierSDK.instance().getApplicationContext());
    }

    @Override
    public String methodName() {
        return "milavan.yima.app.version.check";
    }

    @Override
    public String toString() {
        return "CheckVersionParam{" +
                "cp_code='" + cp_code + '\'' +
                ", current_version='" + current_version + '\'' +
                ", device_type='" + device_type + '\'' +
                ", user_agent='" + userAgent + '\'' +
                "} " + super.toString();
    }
}
