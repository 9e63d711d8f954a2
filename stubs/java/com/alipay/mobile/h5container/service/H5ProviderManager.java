// Stand-in for the H5 container's provider registry (host objects by interface name).
package com.alipay.mobile.h5container.service;

import java.util.HashMap;
import java.util.Map;

public class H5ProviderManager {
    private final Map<String, Object> providers = new HashMap<>();

    public void setProvider(String name, Object provider) {
        providers.put(name, provider);
    }

    public Object getProvider(String name) {
        return providers.get(name);
    }
}
