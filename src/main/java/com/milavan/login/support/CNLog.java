/*
 * Static logger that writes to Logcat and, once an ILogAdapter has been set through setLogger,
 * also to that adapter. Debug output goes only to Logcat and only when DEBUG is true. Info reaches
 * Logcat only under DEBUG but always reaches the adapter, and warnings and errors always reach
 * both. The one-argument methods use the tag "CNLoginSDK".
 */
package com.milavan.login.support;

import android.util.Log;

public class CNLog {
    public static ILogAdapter logAdapterImpl;


    /**
     * Being a static boolean, it starts false, so debug output and Logcat info stay off until a
     * caller sets it.
     */
    public static boolean DEBUG;

    public static void d(String info) {
        if (DEBUG) {
            // Logcat messages get a trailing space appended, while the adapter receives info
            // unchanged.
            Log.d("CNLoginSDK", info + " ");
        }
    }


    public static void e(String info) {
        Log.e("CNLoginSDK", info + " ");
        if (null != logAdapterImpl) {
            logAdapterImpl.e("CNLoginSDK", info);
        }
    }

    public static void i(String info) {
        if (DEBUG) {
            Log.i("CNLoginSDK", info + " ");
        }
        if (null != logAdapterImpl) {
            logAdapterImpl.i("CNLoginSDK", info);
        }
    }




    public static void setLogger(ILogAdapter impl) {
        logAdapterImpl = impl;
    }

    public static void w(String info) {
        Log.w("CNLoginSDK", info + " ");
        if (null != logAdapterImpl) {
            logAdapterImpl.w("CNLoginSDK", info);
        }
    }


    public static void d(String tag, String info) {
        if (DEBUG) {
            Log.d(tag, info + " ");
        }
    }


    public static void e(String tag, String info) {
        Log.e(tag, info + " ");
        if (null != logAdapterImpl) {
            logAdapterImpl.e(tag, info);
        }
    }

    public static void w(String tag, String info) {
        Log.w(tag, info + " ");
        if (null != logAdapterImpl) {
            logAdapterImpl.w(tag, info);
        }
    }


    public static void i(String tag, String info) {
        if (DEBUG) {
            Log.i(tag, info + " ");
        }
        if (null != logAdapterImpl) {
            logAdapterImpl.i(tag, info);
        }
    }


}
