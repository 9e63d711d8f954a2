/*
 * Requests a location fix for Weex and H5 pages. Both paths start LocationUtil.getLocationAsync
 * with the current activity and a listener. When the listener fires, toResponse wraps the
 * AMapLocation into a HybridResponse that carries a flat Location copy, and the response is sent
 * back through the caller's own channel.
 */
package com.milavan.one.hybrid.common.module;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.utils.LocationUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位模块
 */
@CNCHybridModule
public class CNCLocation extends BaseCNCHybridModule {
    public static final String ACTION_GETLOCATION = "getLocation";

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_GETLOCATION);
        return actions;
    }

    /**
     * 获取定位信息
     */
    @JSMethod
    public void getLocation(final JSCallback callback) {
        try {
            // The result arrives later on the listener; this catch only covers starting the
            // request, not sending the result.
            LocationUtil.getLocationAsync(getActivity(), new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    sendResultToWeex(callback, toResponse(aMapLocation));
                }
            });
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }

    /**
     * Success means an error code of zero or below. For example, code 0 gives success true with
     * code string "0", while code 12 gives false and "12". The error info becomes the message, and
     * the copied Location is always attached.
     */
    private HybridResponse<Location> toResponse(AMapLocation aMapLocation) {
        Location location = new Location(aMapLocation);
        return new HybridResponse<>(aMapLocation.getErrorCode() <= 0, aMapLocation.getErrorCode() + "", aMapLocation.getErrorInfo(), location);
    }

    @Override
    public boolean onH5Event(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // No action check here: every action routed to this module starts a location request, with
        // no exception handling around it.
        LocationUtil.getLocationAsync(getActivity(), new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                sendResultToH5(h5BridgeContext, toResponse(aMapLocation));
            }
        });
        return true;
    }

    /**
     * 定位信息
     */
    public static class Location {
        /**
         * Copies the AMapLocation values into public boxed fields that travel back inside the
         * response. poiName is filled from getAoiName.
         */
        public Location(AMapLocation aMapLocation) {
            time = aMapLocation.getTime();
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
            altitude = aMapLocation.getAltitude();
            accuracy = aMapLocation.getAccuracy();
            province = aMapLocation.getProvince();
            city = aMapLocation.getCity();
            district = aMapLocation.getDistrict();
            street = aMapLocation.getStreet();
            address = aMapLocation.getAddress();
            poiName = aMapLocation.getAoiName();
        }

        public Long time;
        public Double latitude;
        public Double longitude;
        public Double altitude;
        public Float accuracy;
        public String province;
        public String city;
        public String district;
        public String street;
        public String address;
        public String poiName;
    }
}
