// Stand-in for the H5 container service. Plain: pages are made with an empty web view and no page
// is loaded; the plugin and provider registries work.
package com.alipay.mobile.h5container.service;

import android.app.Activity;
import android.content.Context;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.nebulacore.core.H5PageImpl;

public class H5Service {
    private final H5PluginManager pluginManager = new H5PluginManager();
    private final H5ProviderManager providerManager = new H5ProviderManager();
    private H5Page topPage;

    public H5PluginManager getPluginManager() {
        return pluginManager;
    }

    public H5ProviderManager getProviderManager() {
        return providerManager;
    }

    public void createPageAsync(Activity activity, H5Bundle bundle, H5PageReadyListener listener) {
        topPage = new H5PageImpl(activity, bundle);
        if (listener != null) {
            listener.getH5Page(topPage);
        }
    }

    public boolean startPage(Context context, H5Bundle bundle) {
        return false;
    }

    public H5Page getTopH5Page() {
        return topPage;
    }
}
