package com.milavan.one.hybrid.h5.plugin;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;

import java.util.HashMap;
import java.util.Map;

/**
 * The one H5 plugin of the hybrid modules. A page calls "<module>.<method>" (e.g.
 * "CNCKVStorage.setItem"); the action reaches the module registered for it, which reads the
 * method back with getH5ActionMethod.
 */
public class H5JsApiPlugin implements H5Plugin {

    public final Map<String, BaseCNCHybridModule> actionHandlers = new HashMap<>();

    public H5JsApiPlugin() {
    }

    public void addActionHandler(String namePing, String action, BaseCNCHybridModule module) {
        actionHandlers.put(namePing + "." + action, module);
    }

    public static String getH5ActionMethod(H5Event h5Event) {
        String action = h5Event.getAction();
        return action == null ? "" : action.substring(action.lastIndexOf('.') + 1);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        BaseCNCHybridModule module = actionHandlers.get(event.getAction());
        return module != null && module.handleH5Event(event, context);
    }
}
