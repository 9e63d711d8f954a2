package com.milavan.sdk.user.api;

import com.milavan.sdk.CourierSDK;
import com.milavan.wireless.locus.SimpleLocation;
import com.litesuits.http.request.param.HttpParam;

/**
 * A request that also sends where the courier is, as "longitude,latitude" ("0.0,0.0" when no
 * location is known).
 */
public abstract class ApiLocationParam<T> extends ApiBaseParam<T> {
    @HttpParam("location")
    public String location = "0.0,0.0";

    public ApiLocationParam() {
        SimpleLocation latest = CourierSDK.instance().getLatestLocation();
        if (latest != null) {
            location = latest.getLongitude() + "," + latest.getLatitude();
        }
    }
}
