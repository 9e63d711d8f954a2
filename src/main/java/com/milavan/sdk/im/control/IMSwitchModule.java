/*
 * Feature switches for the IM module: the red-packet switch is always off, and the message-read
 * switch comes from the SDK's config data, falling back to the caller's default.
 */
package com.milavan.sdk.im.control;

import com.milavan.android.log.CNLog;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.user.entity.ConfigData;
import com.milavan.wireless.im.module.monitor.SwitchModule;

import java.util.Map;

public class IMSwitchModule implements SwitchModule {


    public boolean initialize( Map<String, Object> initMap) {
        return false;
    }

    @Override
    public boolean isRedPacketFeatureShow(boolean whenError) {
        return false;
    }

    @Override
    public boolean isMessageReadShow(boolean whenError) {
        ConfigData config =CourierSDK.instance().getConfigData();
        // whenError is the fallback, returned when the config or its imMessageReadDisplay is null,
        // or when reading showRead throws, e.g. because data is null.
        boolean result =  whenError;
        if(config!=null
                && config.imMessageReadDisplay!=null
                ){
            try {
                result= config.imMessageReadDisplay.data.showRead;
            }catch (Exception e){
                CNLog.e("IM_SWITCH_MODULE","read show switch error",e);
            }

        }
        return result;
    }

    @Override
    public void recycle() {

    }
}
