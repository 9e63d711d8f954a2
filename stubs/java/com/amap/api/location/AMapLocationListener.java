// Stand-in for AMap's location listener (AMap's own client calls its servers, which can't be had).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
