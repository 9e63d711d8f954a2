// Stand-in for Weex's WXEnvironment: the engine's and its JS framework's version names.
package com.taobao.weex;

public class WXEnvironment {
    public static final String WXSDK_VERSION = "stand-in";
    public static final String JS_LIB_SDK_VERSION = "stand-in";
}
