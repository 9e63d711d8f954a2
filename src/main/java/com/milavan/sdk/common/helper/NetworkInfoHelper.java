/*
 * Asks the connectivity service for the active network on every call. A missing service, no
 * network, or a network that is not connected all give "none"; Wi-Fi gives "wifi"; any other
 * connected type gives "mobile".
 */
package com.milavan.sdk.common.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on: "wifi", "mobile", or "none".
 */
public class NetworkInfoHelper {
    public final Context context;

    public NetworkInfoHelper(Context context) {
        this.context = context;
    }

    public String getNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "none";
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
