/*
 * Exposes keyboard listening to Weex pages, which call the @JSMethod methods directly, and to H5
 * pages, which send named actions that onH5Event maps onto the ForH5 helpers. Each registration
 * wraps a key action (up or down) and a key code in a KeyboardListen and attaches the caller's
 * callback to it: jsCallback for Weex, h5Callback for H5. The listener then goes to a store: the
 * hosting BaseWeexActivity for Weex, or NebulaUtil for H5. Unregistering builds a new
 * KeyboardListen with the same action and key code and passes it to that store's remove call,
 * while the all-clear methods empty the store's key-listen map.
 */
package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.model.GlobalKeyboardListen;
import com.milavan.one.hybrid.common.model.KeyboardListen;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.milavan.one.hybrid.weex.base.BaseWeexActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听键盘事件
 */
@CNCHybridModule
public class CNCKeyboardListener extends BaseCNCHybridModule {
    public static final String TAG = "CNCKeyboardListener";
    /**
     * Action names accepted from H5 pages; onH5Event compares the event method against these exact
     * strings, so a page must send them verbatim.
     */
    public static final String ACTION_UNREGISTERALL = "unRegisterAll";
    public static final String ACTION_HIDEKEYBOARD = "hideKeyboard";
    public static final String ACTION_UNREGISTERKEYDOWN = "unRegisterKeyDown";
    public static final String ACTION_REGISTERKEYDOWN = "registerKeyDown";
    public static final String ACTION_UNREGISTERKEYUP = "unRegisterKeyUp";
    public static final String ACTION_REGISTERKEYUP = "registerKeyUp";
    public static final String ACTION_UNREGISTER = "unRegister";
    public static final String ACTION_REGISTER = "register";

    /**
     * Returns the eight H5 action names handled by the switch in onH5Event; keep this list and
     * that switch in step when adding an action.
     */
    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_REGISTERKEYUP);
        actions.add(ACTION_UNREGISTERKEYUP);
        actions.add(ACTION_REGISTERKEYDOWN);
        actions.add(ACTION_UNREGISTERKEYDOWN);
        actions.add(ACTION_REGISTER);
        actions.add(ACTION_UNREGISTER);
        actions.add(ACTION_UNREGISTERALL);
        actions.add(ACTION_HIDEKEYBOARD);

        return actions;
    }

    /**
     * Hides the soft keyboard by asking InputMethodManager to close input for the window of the
     * current activity. A failure, such as having no activity, goes to handleCommonException
     * instead of being thrown.
     */
    @JSMethod
    public void hideKeyboard() {
        try {
            Activity activity = getActivity();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The decor view's token identifies the whole activity window, so the keyboard closes
            // whichever field has focus; flag 0 adds no extra hide conditions.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            handleCommonException(e);
        }
    }

    /**
     * Routes H5 actions onto the ForH5 helpers. keyCode is read for every action, even those that
     * ignore it, while the generic register and unregister actions instead deserialize the whole
     * event data into a KeyboardListen.
     */
    @Override
    public boolean onH5Event(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        int keyCode = getIntFromH5Data(h5Event, "keyCode");
        String action = getH5Method(h5Event);
        switch (action) {
            case ACTION_REGISTERKEYUP:
                // A keyRegisterUp request from a page becomes an ACTION_UP listener for keyCode,
                // with this bridge context as its reply channel.
                registerForH5(new KeyboardListen(KeyEvent.ACTION_UP, keyCode), h5BridgeContext);
                break;
            case ACTION_UNREGISTERKEYUP:
                unRegisterForH5(new KeyboardListen(KeyEvent.ACTION_UP, keyCode));
                break;
            case ACTION_REGISTERKEYDOWN:
                registerForH5(new KeyboardListen(KeyEvent.ACTION_DOWN, keyCode), h5BridgeContext);
                break;
            case ACTION_UNREGISTERKEYDOWN:
                unRegisterForH5(new KeyboardListen(KeyEvent.ACTION_DOWN, keyCode));
                break;
            case ACTION_REGISTER:
                // Here the page supplies the whole listener, both action and key code, in the
                // event data.
                registerForH5(getObjFromH5Data(h5Event, KeyboardListen.class), h5BridgeContext);
                break;
            case ACTION_UNREGISTER:
                unRegisterForH5(getObjFromH5Data(h5Event, KeyboardListen.class));
                break;
            case ACTION_UNREGISTERALL:
                unRegisterAllForH5();
                break;
            case ACTION_HIDEKEYBOARD:
                hideKeyboard();
                break;
        }
        // True is returned for every action, including names that match no case above.
        return true;
    }

    /**
     * 注册键盘监听事件，监听键盘事件
     */
    @JSMethod
    public void register(KeyboardListen keyboardListen, JSCallback callback) {
        // Only a host that is a BaseWeexActivity can hold listeners; in any other context the call
        // does nothing and the callback is never invoked.
        try {
            if (mWXSDKInstance.getContext() instanceof BaseWeexActivity) {
                // The callback is set before registering, so it is already on the listener when
                // the activity stores it.
                keyboardListen.jsCallback = callback;
                ((BaseWeexActivity) mWXSDKInstance.getContext()).registerKeyListen(keyboardListen);
            }
        } catch (Exception e) {
            // Failures go back to the page as a fail response with code 1006 and a fixed message.
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }

    /**
     * H5 counterpart of register: it stores the bridge context as the listener's h5Callback and
     * hands the listener to NebulaUtil, with no host-type check.
     */
    public void registerForH5(KeyboardListen keyboardListen, H5BridgeContext h5BridgeContext) {
        keyboardListen.h5Callback = h5BridgeContext;
        NebulaUtil.registerKeyListen(keyboardListen);
    }

    /**
     * 注册按键抬起事件
     */
    @JSMethod
    public void registerKeyUp(int keyCode, JSCallback callback) {
        // register catches its own exceptions, so this outer catch only covers building the
        // ACTION_UP listener.
        try {
            KeyboardListen keyboardListen = new KeyboardListen(KeyEvent.ACTION_UP, keyCode);
            register(keyboardListen, callback);
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }

    /**
     * 注册按键按下事件
     */
    @JSMethod
    public void registerKeyDown(int keyCode, JSCallback callback) {
        // Same as registerKeyUp but with ACTION_DOWN, so a page can listen to press and release of
        // one key separately.
        try {
            KeyboardListen keyboardListen = new KeyboardListen(KeyEvent.ACTION_DOWN, keyCode);
            register(keyboardListen, callback);
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }

    /**
     * 注册所有按键事件监听，仅针对weex
     */
    @JSMethod
    public void registerAllKeyEvents(JSCallback callback) {
        try {
            // GlobalKeyboardListen is passed where a KeyboardListen is expected, so it is a
            // subtype and takes the same path as a single-key listener.
            register(new GlobalKeyboardListen(), callback);
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }

    /**
     * 反注册
     */
    @JSMethod
    public void unRegister(KeyboardListen keyboardListen) {
        // Unlike register, which checks mWXSDKInstance's context, this finds the host through
        // getActivity(); outside a BaseWeexActivity it does nothing.
        try {
            Activity activity = getActivity();
            if (activity instanceof BaseWeexActivity) {
                ((BaseWeexActivity) activity).unRegisterKeyListen(keyboardListen);
            }
        } catch (Exception e) {
            handleCommonException(e);
        }
    }

    /**
     * The listener passed here is newly built by onH5Event, so it carries no h5Callback.
     */
    public void unRegisterForH5(KeyboardListen keyboardListen) {
        NebulaUtil.unRegisterKeyListen(keyboardListen);
    }

    /**
     * 反注册键盘抬起事件
     */
    @JSMethod
    public void unRegisterKeyUp(int keyCode) {
        try {
            // Builds a new ACTION_UP listener for keyCode rather than looking up the registered
            // instance.
            KeyboardListen keyboardListen = new KeyboardListen(KeyEvent.ACTION_UP, keyCode);
            unRegister(keyboardListen);
        } catch (Exception e) {
            handleCommonException(e);
        }
    }

    /**
     * 反注册键盘按下事件
     */
    @JSMethod
    public void unRegisterKeyDown(int keyCode) {
        try {
            // Same as unRegisterKeyUp but for the ACTION_DOWN listener of keyCode.
            KeyboardListen keyboardListen = new KeyboardListen(KeyEvent.ACTION_DOWN, keyCode);
            unRegister(keyboardListen);
        } catch (Exception e) {
            handleCommonException(e);
        }
    }

    /**
     * 反注册所有监听事件
     */
    @JSMethod
    public void unRegisterAll() {
        // Clears the activity's key-listen map in place, dropping all Weex registrations held
        // there at once rather than one by one.
        try {
            Activity activity = getActivity();
            if (activity instanceof BaseWeexActivity) {
                ((BaseWeexActivity) activity).getKeyListenMap().clear();
            }
        } catch (Exception e) {
            handleCommonException(e);
        }
    }

    /**
     * Clears the map returned by NebulaUtil.getKeyListenMap(), dropping every H5 registration held
     * there in one step.
     */
    public void unRegisterAllForH5() {
        NebulaUtil.getKeyListenMap().clear();
    }

    /**
     * 反注册所有按键事件监听
     * 仅针对weex
     */
    @JSMethod
    public void unRegisterAllKeyEvents() {
        try {
            // Removes the global listener by passing a new GlobalKeyboardListen to unRegister, the
            // same path used for single keys.
            unRegister(new GlobalKeyboardListen());
        } catch (Exception e) {
            handleCommonException(e);
        }
    }

}
