package com.milavan.one.hybrid.common.utils;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

/**
 * One location fix from AMap's location client, handed to the listener;
 * the client is let go after it. A client that can't start answers a failed location with why.
 */
public class LocationUtil {

    public static void getLocationAsync(Activity activity, final AMapLocationListener listener) {
        final AMapLocationClient client;
        try {
            client = new AMapLocationClient(activity.getApplicationContext());
        } catch (Exception e) {
            AMapLocation failed = new AMapLocation("");
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_INIT);
            failed.setErrorInfo(String.valueOf(e));
            listener.onLocationChanged(failed);
            return;
        }
        client.setLocationListener(location -> {
            client.onDestroy();
            listener.onLocationChanged(location);
        });
        client.startLocation();
    }
}
