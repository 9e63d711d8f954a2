// Stand-in for the H5 container service. Plain: pages made for a host are an empty web view and
// load nothing; a started page opens the container's activity, a WebView loading the bundle's url;
// the plugin and provider registries work.
package com.alipay.mobile.h5container.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.context.H5GlobalApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.ui.H5Activity;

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

    /** the caller may pass no context: the page opens from the application, in a task of its own */
    public boolean startPage(Context context, H5Bundle bundle) {
        Context app = H5GlobalApplication.getApplication();
        app.startActivity(new Intent(app, H5Activity.class).putExtras(bundle.getParams()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    public H5Page getTopH5Page() {
        return topPage;
    }
}
