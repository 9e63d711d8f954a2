// Stand-in for a Weex page instance. render/renderByUrl run no script: they report the view
// created (an empty one) and render success to the listener. Global events and component events
// fired at the page are kept. callModule plays the page's script: it calls a registered module's
// @JSMethod by module and method name with JSON arguments and a callback.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {
    private final Context mContext;
    private IWXRenderListener mRenderListener;
    private View mRootView;
    private String mBundleUrl;
    private final Map<String, WXModule> mModules = new HashMap<>();
    /** Global events fired at the page, in order: name and params. */
    public final List<Map.Entry<String, Map<String, Object>>> globalEvents = new ArrayList<>();
    /** Events fired at a component ref: "ref:type". */
    public final List<String> events = new ArrayList<>();
    public String lifecycle = "";

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public View getRootView() {
        return mRootView;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        mBundleUrl = pageName;
        if (template == null || template.isEmpty()) {
            if (mRenderListener != null) {
                mRenderListener.onException(this, "-1", "empty template");
            }
            return;
        }
        report();
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        mBundleUrl = url;
        report();
    }

    /** The forms with the page's width and height: this host lays the view out at any size. */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, int width, int height, WXRenderStrategy flag) {
        render(pageName, template, options, jsonInitData, flag);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, int width, int height, WXRenderStrategy flag) {
        renderByUrl(pageName, url, options, jsonInitData, flag);
    }

    private void report() {
        mRootView = new FrameLayout(mContext);
        if (mRenderListener != null) {
            mRenderListener.onViewCreated(this, mRootView);
            mRenderListener.onRenderSuccess(this, 0, 0);
        }
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        globalEvents.add(new java.util.AbstractMap.SimpleEntry<>(eventName, params));
    }

    public void fireEvent(String ref, String type, Map<String, Object> params) {
        events.add(ref + ":" + type);
    }

    public void onActivityCreate() {
        lifecycle += "create ";
    }

    public void onActivityStart() {
        lifecycle += "start ";
    }

    public void onActivityResume() {
        lifecycle += "resume ";
    }

    public void onActivityPause() {
        lifecycle += "pause ";
    }

    public void onActivityStop() {
        lifecycle += "stop ";
    }

    public void onActivityDestroy() {
        lifecycle += "destroy ";
        destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void destroy() {
        for (WXModule module : mModules.values()) {
            if (module instanceof Destroyable) {
                ((Destroyable) module).destroy();
            }
        }
        mModules.clear();
    }

    /**
     * The script's call of module.method(args...): JSON arguments fill the method's parameters in
     * order (a JSCallback parameter takes the callback). Methods are looked up by name only, as
     * the engine registers them. Returns what a synchronous method returns.
     */
    public Object callModule(String module, String method, String jsonArgs, JSCallback callback) {
        try {
            WXModule instance = mModules.get(module);
            if (instance == null) {
                Class<? extends WXModule> moduleClass = WXSDKEngine.getModule(module);
                if (moduleClass == null) {
                    throw new IllegalArgumentException("module not registered: " + module);
                }
                instance = moduleClass.getDeclaredConstructor().newInstance();
                instance.mWXSDKInstance = this;
                mModules.put(module, instance);
            }
            Map<String, Method> methods = new LinkedHashMap<>();
            for (Method m : instance.getClass().getMethods()) {
                if (m.isAnnotationPresent(JSMethod.class)) {
                    methods.put(m.getName(), m);
                }
            }
            Method m = methods.get(method);
            if (m == null) {
                throw new IllegalArgumentException("no method " + module + "." + method);
            }
            JSONArray args = jsonArgs == null ? new JSONArray() : JSON.parseArray(jsonArgs);
            Class<?>[] types = m.getParameterTypes();
            Object[] values = new Object[types.length];
            int next = 0;
            for (int i = 0; i < types.length; i++) {
                if (JSCallback.class.isAssignableFrom(types[i])) {
                    values[i] = callback;
                    continue;
                }
                Object arg = next < args.size() ? args.get(next) : null;
                next++;
                values[i] = arg == null && types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0)
                        : TypeUtils.cast(arg, m.getGenericParameterTypes()[i], ParserConfig.getGlobalInstance());
            }
            return m.invoke(instance, values);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
