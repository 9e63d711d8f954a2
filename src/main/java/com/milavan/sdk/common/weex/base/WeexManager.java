package com.milavan.sdk.common.weex.base;

import com.milavan.sdk.common.weex.extend.module.CNCDispatcher;
import com.taobao.weex.WXSDKEngine;

/**
 * The SDK's Weex registrations that WeexSDKManager has no twin for: native actions that pages
 * call through the CNCDispatcher module.
 */
public class WeexManager {

    public static void registAction(String name, CNCDispatcher.Action action) {
        if (WXSDKEngine.getModule("CNCDispatcher") == null) {
            WXSDKEngine.registerModule("CNCDispatcher", CNCDispatcher.class);
        }
        CNCDispatcher.registAction(name, action);
    }
}
