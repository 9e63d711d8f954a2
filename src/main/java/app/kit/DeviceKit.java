/*
 * Wraps Android device queries: runtime permission checks, device identifiers, clipboard copy,
 * network state and SDK-level tests. The telephony, clipboard and connectivity managers are
 * fetched lazily from the first context passed in and kept in fields. The identifier, clipboard
 * and network methods catch exceptions, log them and fall back to null, false or "unknown".
 */
package app.kit;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.PermissionChecker;

public class DeviceKit extends BaseKit {

    public TelephonyManager telephonyManager;
    public ClipboardManager clipboardManager;
    public ConnectivityManager connectivityManager;

    /**
     * Below Android 6.0 permissions are granted at install, so the answer is true; with no
     * permissions passed the loop is empty and the answer is also true.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if(isAtLeastMarshmallow() == false) {
            return true;
        }
        for (String permission : permissions) {
            if(PermissionChecker.checkSelfPermission(context, permission) != PermissionChecker.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        catch (Exception e) {
            getLogger().logError(e);
        }
        // A failed lookup and an empty value both become "unknown", so callers never get null.
        if(isEmpty(androidId)) {
            androidId = "unknown";
        }
        return androidId;
    }

    public ClipboardManager getClipboard(Context context) {
        // Cached from the first context passed; later calls ignore their context.
        if(isNull(clipboardManager)) {
            clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        return clipboardManager;
    }

    public ConnectivityManager getConnectivity(Context context) {
        if(isNull(connectivityManager)) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }

    public String getDeviceId2(Context context) {
        String deviceId = null;
        try {
            // Without READ_PHONE_STATE the result is null and the telephony manager is not
            // touched.
            if(!hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                return deviceId;
            }
            deviceId = getTelephony(context).getDeviceId();
        }
        catch (Exception e) {
            getLogger().logError(e);
        }
        return deviceId;
    }

    public String getSubscriberId2(Context context) {
        String subscriberId = null;
        try {
            if(!hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                return subscriberId;
            }
            subscriberId = getTelephony(context).getSubscriberId();
        }
        catch (Exception e) {
            getLogger().logError(e);
        }
        return subscriberId;
    }

    public String getSerial(Context context) {
        String serial = null;
        try {
            // Before Android 8.0 the Build.SERIAL field is read; from 8.0 Build.getSerial needs
            // READ_PHONE_STATE, and without it serial stays null and becomes "unknown".
            if(!isAtLeastOreo()) {
                serial = Build.SERIAL;
            }
            else {
                if(hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                    serial = Build.getSerial();
                }
            }
        }
        catch (Exception e) {
            getLogger().logError(e);
        }
        if(isEmpty(serial)) {
            serial = "unknown";
        }
        return serial;
    }

    public TelephonyManager getTelephony(Context context) {
        if(isNull(telephonyManager)) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager;
    }

    public boolean isNetworkConnected(Context context) {
        try {
            NetworkInfo activeNetworkInfo = getConnectivity(context).getActiveNetworkInfo();
            // No active network, or one that is not connected, gives false.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        catch (Exception e) {
            getLogger().logError(e);
        }
        return false;
    }

    public boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public boolean isAtLeastNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public boolean copyToClipboard(Context context, CharSequence text) {
        try {
            // The clip has an empty label; true only when setting it did not throw.
            getClipboard(context).setPrimaryClip(ClipData.newPlainText("", text));
            return true;
        }
        catch (Exception e) {
            getLogger().logError(e);
        }
        return false;
    }
}
