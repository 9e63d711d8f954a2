/*
 * Builds the request that fetches the server-side route list. The "{url}" template in the class
 * annotation is filled from apiUrl, and cp_codes, route_versions and the device user agent go out
 * as request parameters. RouterResponse is the type the reply maps to.
 */
package com.milavan.sdk.router.api;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

import java.util.HashMap;
import java.util.Map;

@Keep
@HttpUri("{url}")
public class RouterRequest extends ApiBaseParam<RouterResponse> {
    /**
     * This value is substituted into the "{url}" placeholder of the class annotation and is not
     * sent as a parameter.
     */
    @HttpReplace("url")
    @NonHttpParam
    public String apiUrl = CNApis.getHttpsUrl();
    @JSONField(name = "route_versions")
    @HttpParam("route_versions")
    public String route_versions = null;
    @HttpParam("cp_codes")
    @JSONField(name = "cp_codes")
    public final String cp_codes;
    @JSONField(name = "user_agent")
    @HttpParam(value = "user_agent")
    public String userAgent;

    public RouterRequest(String cp_codes, String route_versions) {
        super();
        this.cp_codes = cp_codes;
        this.route_versions = route_versions;
        // CourierSDK must already be initialized, because the application context comes from its
        // instance.
        userAgent = Environment.getUserAgent(CourierSDK.instance().getApplicationContext());
        // Attaches a bizSessionType marker through the base class's extra map.
        Map extras = new HashMap<>();
        extras.put("bizSessionType", "type_session_person");
        setExtraMap(extras);
    }

    @Override
    public String methodName() {
        return "milavan.yima.urlroute.getlist";
    }

}
