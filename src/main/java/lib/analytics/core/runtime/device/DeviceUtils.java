package lib.analytics.core.runtime.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * The device's identifier (ANDROID_ID, kept until released) and its network type.
 */
public final class DeviceUtils {
    public static volatile String deviceId;

    public static String getDeviceIdentifier(Context context) {
        if (deviceId == null && context != null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /** the active network's type name, e.g. WIFI or MOBILE, or "unknown" */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return "unknown";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? "unknown" : info.getTypeName();
    }

    public static void release(Context context) {
        deviceId = null;
    }
}
