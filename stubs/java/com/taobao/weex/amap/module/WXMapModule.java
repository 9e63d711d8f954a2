// Stand-in for the Weex amap plugin's module (map services need the amap SDK and a device).
package com.taobao.weex.amap.module;

import com.taobao.weex.common.WXModule;

public class WXMapModule extends WXModule {
}
