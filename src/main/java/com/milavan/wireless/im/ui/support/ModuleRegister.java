package com.milavan.wireless.im.ui.support;

import android.content.Context;

import com.milavan.wireless.adapter.img.IImageAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the host's implementations of the UI's adapter interfaces (e.g. IImageAdapter).
 */
public class ModuleRegister {
    private static final Map<Class<?>, Object> MODULES = new HashMap<>();

    /**
     * Makes an instance of impl and registers it for type; an image adapter is initialized with
     * the params. False when impl can't be made.
     */
    public static <T> boolean register(Context context, Class<T> type, Class<? extends T> impl, Map<String, Object> params) {
        try {
            T module = impl.getDeclaredConstructor().newInstance();
            if (module instanceof IImageAdapter) {
                ((IImageAdapter) module).init(context, params);
            }
            synchronized (MODULES) {
                MODULES.put(type, module);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static <T> T get(Class<T> type) {
        synchronized (MODULES) {
            return type.cast(MODULES.get(type));
        }
    }
}
