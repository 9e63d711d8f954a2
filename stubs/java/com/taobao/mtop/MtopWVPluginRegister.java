/*
 * Stand-in for mtop's WindVane plugin register: registers the "MtopWVPlugin" JS API, which sends
 * a page's request through WindVane's request plugin of the host ("WVRequest") when the host has
 * one.
 */
package com.taobao.mtop;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVPluginManager;

public class MtopWVPluginRegister {

    public static void register() {
        Class<? extends WVApiPlugin> request = WVPluginManager.getPlugin("WVRequest");
        if (request != null) {
            WVPluginManager.registerPlugin("MtopWVPlugin", request, true);
        }
    }
}
