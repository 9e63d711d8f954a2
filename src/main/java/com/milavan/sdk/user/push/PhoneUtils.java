package com.milavan.sdk.user.push;

import android.os.Build;

/**
 * The device's model and brand, reported with the sync channel.
 */
public class PhoneUtils {
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }
}
