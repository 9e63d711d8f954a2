package appmonitor.delegate;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import lib.analytics.core.runtime.AnalyticsContext;
import lib.analytics.core.runtime.device.DeviceUtils;
import lib.analytics.core.utils.AppInfoUtil;

/**
 * What every uploaded aggregate says about its app and device.
 */
public final class MetaInfo {

    public static Map<String, Object> getMeta() {
        Context context = AnalyticsContext.getInstance().getContext();
        Map<String, Object> meta = new HashMap<String, Object>();
        meta.put("os", "android");
        meta.put("osVersion", Build.VERSION.RELEASE);
        if (context != null) {
            meta.put("package", AppInfoUtil.getPackageName(context));
            meta.put("deviceId", DeviceUtils.getDeviceIdentifier(context));
        }
        return meta;
    }
}
