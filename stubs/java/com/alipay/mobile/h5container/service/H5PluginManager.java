// Stand-in for the H5 container's plugin registry: a page's JS API call reaches the first
// registered plugin that handles its action.
package com.alipay.mobile.h5container.service;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Plugin;

import java.util.ArrayList;
import java.util.List;

public class H5PluginManager {
    private final List<H5Plugin> plugins = new ArrayList<>();

    public boolean register(H5Plugin plugin) {
        return !plugins.contains(plugin) && plugins.add(plugin);
    }

    public boolean dispatch(H5Event event, H5BridgeContext context) {
        for (H5Plugin plugin : plugins) {
            if (plugin.handleEvent(event, context)) {
                return true;
            }
        }
        return false;
    }
}
