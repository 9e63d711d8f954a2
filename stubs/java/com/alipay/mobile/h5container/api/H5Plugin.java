// Stand-in for the H5 container's plugin: handles the JS API actions a page calls.
package com.alipay.mobile.h5container.api;

public interface H5Plugin {
    boolean handleEvent(H5Event event, H5BridgeContext context);
}
