/*
 * Stand-in for WindVane's WVPluginManager: the registry of JS API plugins by name; a call creates
 * the plugin and runs its action.
 */
package android.taobao.windvane.jsbridge;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class WVPluginManager {
    private static final Map<String, Class<? extends WVApiPlugin>> plugins = new HashMap<>();

    public static synchronized void registerPlugin(String name, Class<? extends WVApiPlugin> plugin, boolean isAlias) {
        plugins.put(name, plugin);
    }

    public static synchronized Class<? extends WVApiPlugin> getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * Plays the page's call "name.action(params)"; false when no plugin of that name is known.
     */
    public static boolean call(Context context, String name, String action, String params, WVCallBackContext callback) {
        Class<? extends WVApiPlugin> type = getPlugin(name);
        if (type == null) return false;
        try {
            WVApiPlugin plugin = type.getDeclaredConstructor().newInstance();
            plugin.initialize(context);
            return plugin.execute(action, params, callback);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
