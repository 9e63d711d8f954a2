/*
 * Lets Weex and H5 pages log in, force a login, log out and ask whether the user is logged in, by
 * delegating to the ILoginAdapter held by WeexSDKManager's singleton. doLogin and doLogout are the
 * shared core: they fetch the adapter on each call and pass it the current activity and an
 * IHybridCallback. The Weex methods and onH5Event differ only in how that callback forwards the
 * HybridResponse, through sendResultToWeex or through sendResultToH5. If no adapter has been set,
 * the callback gets a fail response with code 1006 instead.
 */
package com.milavan.one.hybrid.common.module;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.milavan.one.hybrid.common.base.ILoginAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录模块
 */
@CNCHybridModule
public class CNCLogin extends BaseCNCHybridModule {
    /**
     * Tag used when isLogin logs an exception.
     */
    public static final String TAG = "[Weex]";

    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_LOGOUT = "logout";
    public static final String ACTION_FORCELOGIN = "forceLogin";

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_LOGIN);
        actions.add(ACTION_LOGOUT);
        actions.add(ACTION_FORCELOGIN);
        return actions;
    }

    /**
     * The adapter is looked up on every call, so one set after this module was created is still
     * used. forceLogin chooses doForceLogin over doLogin, and the adapter decides when to call the
     * callback.
     */
    private void doLogin(boolean forceLogin, IHybridCallback callback) {
        ILoginAdapter loginAdapter = WeexSDKManager.getInstance().getLoginAdapter();
        if (loginAdapter == null) {
            // The null check lets callers pass no callback; with no adapter the call then ends
            // silently.
            if (callback != null) {
                callback.onResult(HybridResponse.newFailResponse(1006, "login failed!login adapter is not setted!"));
            }
            return;
        }
        if (forceLogin) {
            loginAdapter.doForceLogin(getActivity(), callback);
        } else {
            loginAdapter.doLogin(getActivity(), callback);
        }
    }

    /**
     * Same adapter lookup and missing-adapter reply as doLogin, but with a logout message.
     */
    private void doLogout(IHybridCallback callback) {
        ILoginAdapter loginAdapter = WeexSDKManager.getInstance().getLoginAdapter();
        if (loginAdapter == null) {
            if (callback != null) {
                callback.onResult(HybridResponse.newFailResponse(1006, "logout failed!login adapter is not setted!"));
            }
            return;
        }
        loginAdapter.doLogout(getActivity(), callback);
    }

    /**
     * 登录
     *
     * @param callback 回调
     */
    @JSMethod
    public void login(final JSCallback callback) {
        try {
            // This catch covers only the synchronous start; a response the adapter sends later
            // goes through the callback.
            doLogin(false, new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    sendResultToWeex(callback, response);
                }
            });
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }

    /**
     * 强制登录
     *
     * @param callback 回调
     */
    @JSMethod
    public void forceLogin(final JSCallback callback) {
        try {
            doLogin(true, new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    sendResultToWeex(callback, response);
                }
            });
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }

    /**
     * 登出
     *
     * @param callback 回调
     */
    @JSMethod
    public void logout(final JSCallback callback) {
        try {
            doLogout(new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    sendResultToWeex(callback, response);
                }
            });
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }

    /**
     * 是否登录
     *
     * @return true 登录状态，false 未登录
     */
    @JSMethod(uiThread = false)
    public boolean isLogin() {
        // Declared with uiThread = false and returns its value directly to the page. A missing
        // adapter and an exception both give false.
        try {
            ILoginAdapter loginAdapter = WeexSDKManager.getInstance().getLoginAdapter();
            if (loginAdapter == null)
                return false;
            else
                return loginAdapter.isLogin();
        } catch (Exception e) {
            CNLog.e(TAG, e);
        }
        return false;
    }

    @Override
    public boolean onH5Event(H5Event h5Event, final H5BridgeContext h5BridgeContext) {
        // Same routing as the Weex methods, but each callback replies through the H5 bridge
        // context. These calls have no try/catch, unlike their Weex counterparts.
        String action = getH5Method(h5Event);
        switch (action) {
            case ACTION_LOGIN:
                doLogin(false, new IHybridCallback() {
                    @Override
                    public void onResult(HybridResponse response) {
                        sendResultToH5(h5BridgeContext, response);
                    }
                });
                break;
            case ACTION_FORCELOGIN:
                doLogin(true, new IHybridCallback() {
                    @Override
                    public void onResult(HybridResponse response) {
                        sendResultToH5(h5BridgeContext, response);
                    }
                });
                break;
            // The last case needs no break because it ends the switch.
            case ACTION_LOGOUT:
                doLogout(new IHybridCallback() {
                    @Override
                    public void onResult(HybridResponse response) {
                        sendResultToH5(h5BridgeContext, response);
                    }
                });
        }
        return true;
    }
}
