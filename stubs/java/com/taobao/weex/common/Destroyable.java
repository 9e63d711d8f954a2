// Stand-in for Weex's Destroyable: a module the engine tells when its page goes away.
package com.taobao.weex.common;

public interface Destroyable {
    void destroy();
}
