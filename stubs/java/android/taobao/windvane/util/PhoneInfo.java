/*
 * Stand-in for WindVane's PhoneInfo: device ids. Without the phone permission (and with no SIM
 * here) a stable per-install id stands in, kept in the app's private preferences.
 */
package android.taobao.windvane.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PhoneInfo {

    public static String getImei(Context context) {
        return id(context, "imei");
    }

    public static String getImsi(Context context) {
        return id(context, "imsi");
    }

    private static synchronized String id(Context context, String name) {
        SharedPreferences sp = context.getSharedPreferences("wv_phone_info", Context.MODE_PRIVATE);
        String id = sp.getString(name, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 15);
            sp.edit().putString(name, id).apply();
        }
        return id;
    }
}
