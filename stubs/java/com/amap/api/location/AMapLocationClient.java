// Stand-in for AMap's location client on Android's LocationManager (AMap's own client calls its
// servers, which can't be had): one fix from the GPS, else the network provider, or a failed
// location (12 without the location permission, 13 with no provider on).
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class AMapLocationClient implements LocationListener {
    private final Context context;
    private final LocationManager manager;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) throws Exception {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission");
            return;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                manager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                return;
            }
        }
        fail(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "no location provider on");
    }

    private void fail(int code, String info) {
        AMapLocation failed = new AMapLocation("");
        failed.setErrorCode(code);
        failed.setErrorInfo(info);
        if (listener != null) listener.onLocationChanged(failed);
    }

    @Override
    public void onLocationChanged(Location location) {
        // The first fix stops the updates, so the listener gets one location for each
        // startLocation call. AMap's own client, left at its default options, keeps reporting
        // locations at an interval until it is stopped.
        manager.removeUpdates(this);
        if (listener != null) listener.onLocationChanged(new AMapLocation(location));
    }

    public void onDestroy() {
        manager.removeUpdates(this);
        listener = null;
    }
}
