/*
 * Forwards log messages from Weex and H5 pages to the app's Log helper, with one method per level,
 * all under the shared tag "[Weex]". Weex calls the level methods directly. H5 sends the level as
 * the action name and the text in the "message" field, and onH5Event routes it to the matching
 * method. Each level method catches exceptions itself and passes them to handleCommonException, so
 * a logging failure is not thrown back to the caller.
 */
package com.milavan.one.hybrid.common.module;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.utils.Log;
import com.taobao.weex.annotation.JSMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志输出Module
 */
@CNCHybridModule
public class CNCLog extends BaseCNCHybridModule {
    /**
     * Used for every level, including messages coming from H5 pages, so H5 logs are also tagged
     * "[Weex]".
     */
    public static final String TAG = "[Weex]";

    public static final String ACTION_VERBOSE = "verbose";
    public static final String ACTION_DEBUG = "debug";
    public static final String ACTION_INFO = "info";
    public static final String ACTION_WARN = "warn";
    public static final String ACTION_ERROR = "error";

    /**
     * The five level names that H5 pages send as the action; each matches one case in onH5Event.
     */
    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_VERBOSE);
        actions.add(ACTION_DEBUG);
        actions.add(ACTION_INFO);
        actions.add(ACTION_WARN);
        actions.add(ACTION_ERROR);
        return actions;
    }

    /**
     * 打印VERBOSE日志
     *
     * @param message 日志信息
     */
    @JSMethod
    public void verbose(String message) {
        try {
            // The message is passed through unchanged; a null message from a page reaches Log.v as
            // is.
            Log.v(TAG, message);
        } catch (Exception e) {
            handleCommonException(e);
        }
    }

    /**
     * 打印DEBUG日志
     *
     * @param message 日志信息
     */
    @JSMethod
    public void debug(String message) {
        try {
            Log.d(TAG, message);
        } catch (Exception e) {
            handleCommonException(e);
        }
    }

    /**
     * 打印INFO日志
     *
     * @param message 日志信息
     */
    @JSMethod
    public void info(String message) {
        try {
            Log.i(TAG, message);
        } catch (Exception e) {
            handleCommonException(e);
        }
    }

    /**
     * 打印WARN日志
     *
     * @param message 日志信息
     */
    @JSMethod
    public void warn(String message) {
        try {
            Log.w(TAG, message);
        } catch (Exception e) {
            handleCommonException(e);
        }
    }

    /**
     * 打印ERROR日志
     *
     * @param message 日志信息
     */
    @JSMethod
    public void error(String message) {
        try {
            Log.e(TAG, message);
        } catch (Exception e) {
            handleCommonException(e);
        }
    }

    @Override
    public boolean onH5Event(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // The message is read once before the switch because every level uses the same field.
        String message = getStringFromH5Data(h5Event, "message");
        String action = getH5Method(h5Event);
        switch (action) {
            case ACTION_VERBOSE:
                verbose(message);
                break;
            case ACTION_DEBUG:
                debug(message);
                break;
            case ACTION_INFO:
                info(message);
                break;
            case ACTION_WARN:
                warn(message);
                break;
            case ACTION_ERROR:
                error(message);
                break;
        }
        // An unknown action logs nothing but still returns true.
        return true;
    }

}
