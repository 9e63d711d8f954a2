// Stand-in for the Weex engine: keeps the registered modules and components and the custom
// options. No JS engine runs here; WXSDKInstance plays the script's side.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.LinkedHashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> modules = new LinkedHashMap<>();
    private static final Map<String, Class<? extends WXComponent>> components = new LinkedHashMap<>();
    private static final Map<String, String> customOptions = new LinkedHashMap<>();
    private static Application application;
    private static InitConfig config;

    /**
     * Only stores its arguments; Weex's initialize also starts the JS framework.
     */
    public static void initialize(Application app, InitConfig initConfig) {
        application = app;
        config = initConfig;
    }

    public static boolean isInitialized() {
        return application != null;
    }

    public static InitConfig getConfig() {
        return config;
    }

    public static void addCustomOptions(String key, String value) {
        customOptions.put(key, value);
    }

    public static Map<String, String> getCustomOptions() {
        return customOptions;
    }

    /**
     * Only records the class; Weex also reports module methods to its JS framework.
     */
    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) {
        modules.put(name, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> componentClass) {
        components.put(type, componentClass);
        return true;
    }

    public static Class<? extends WXModule> getModule(String name) {
        return modules.get(name);
    }

    public static Class<? extends WXComponent> getComponent(String type) {
        return components.get(type);
    }
}
