// Stand-in for Weex's WXModule: base of the native modules a page's script calls; the engine
// sets the page instance it serves.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
