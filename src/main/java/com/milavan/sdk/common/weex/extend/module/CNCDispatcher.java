package com.milavan.sdk.common.weex.extend.module;

import android.content.Context;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * The Weex module that hands a page's named action (e.g. "scanLogin") to the native handler
 * registered for it.
 */
public class CNCDispatcher extends WXModule {

    public interface Action {
        void handle(Context context, String param);
    }

    private static final Map<String, Action> actions = new HashMap<>();

    public static void registAction(String name, Action action) {
        actions.put(name, action);
    }

    /** Runs the action registered under name; false when there is none. */
    @JSMethod
    public boolean dispatch(String name, String param) {
        Action action = actions.get(name);
        if (action == null) {
            return false;
        }
        action.handle(mWXSDKInstance.getContext(), param);
        return true;
    }
}
