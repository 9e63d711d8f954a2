/*
 * Collects device identifiers and the current network address into a DevInfo and can serialise it
 * to JSON. getDevInfo reads telephony and Wi-Fi state, formats the Wi-Fi IP, and falls back to
 * scanning network interfaces only when no Wi-Fi address is known.
 */
package com.milavan.sdk.common.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.litesuits.http.data.FastJson;
import com.litesuits.http.data.Json;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class DevUtils {

    /**
     * The Wi-Fi int stores the address lowest byte first, e.g. 0x6300A8C0 gives 192.168.0.99. Zero
     * yields null, which getDevInfo treats as having no Wi-Fi address.
     */
    public static String formatIpAddress(int ipAddress) {
        if (ipAddress == 0) {
            return null;
        }
        return (ipAddress & 0xff) + "." +
                ((ipAddress >> 8) & 0xff) + "." +
                ((ipAddress >> 16) & 0xff) + "." +
                (ipAddress >> 24 & 0xff);
    }

    /**
     * Any exception part way through is printed and leaves the remaining fields null; a DevInfo is
     * always returned.
     */
    public static DevInfo getDevInfo(Context context) {
        DevInfo devices = new DevInfo();
        try {
            TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

            devices.IMSI = phoneMgr.getSubscriberId();
            devices.IMEI = phoneMgr.getDeviceId();
            devices.BSSID = wifiInfo.getBSSID();
            // The SSID is read only when a BSSID is present, and its surrounding quotes are
            // stripped.
            if (devices.BSSID != null) {
                devices.SSID = wifiInfo.getSSID();
                if (devices.SSID != null) {
                    devices.SSID = devices.SSID.replace("\"", "");
                }
            }

            devices.wifiIP = formatIpAddress(wifiInfo.getIpAddress());
            // The interface scan runs only when Wi-Fi has no address, so at most one of wifiIP and
            // cellularIP is set.
            if(devices.wifiIP == null) {
                devices.cellularIP = getHostIp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return devices;
    }

    public static class DevInfo {
        public String IMSI;
        public String IMEI;
        public String BSSID;
        public String SSID;
        public String wifiIP;
        public String cellularIP;

        /**
         * Fills every field with sample text and prints the JSON produced once FastJson is
         * installed as the Json implementation.
         */
        public static void main(String[] args) {
            DevInfo devi = new DevInfo();
            devi.BSSID = "001";
            devi.SSID = "002";
            devi.cellularIP = "003";
            devi.IMEI = "005";
            devi.IMSI = "006";
            devi.wifiIP = "ll";
            Json.set(new FastJson());
            System.out.println(Json.get().toJson(devi));
        }
    }

    /**
     * Uses whatever serializer Json currently holds.
     */
    public static String getDevInfoJson(Context context) {
        DevInfo info = getDevInfo(context);
        return Json.get().toJson(info);

    }

    /**
     * Return host ip like 192.168.0.99
     */
    public static String getHostIp() {
        // Returns the first address that is neither loopback nor link-local, in the order the
        // interfaces enumerate it; this may be IPv6, and the result is null when nothing matches
        // or the lookup fails.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
