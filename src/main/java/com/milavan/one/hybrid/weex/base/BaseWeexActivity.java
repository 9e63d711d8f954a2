package com.milavan.one.hybrid.weex.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.model.GlobalKeyboardListen;
import com.milavan.one.hybrid.common.model.KeyEventModel;
import com.milavan.one.hybrid.common.model.KeyboardListen;
import com.milavan.one.hybrid.common.utils.BitmapUtils;
import com.milavan.ui.BaseActivity;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Weex page host the modules talk to: the navigator's result callback and the page's key
 * listeners (kept apart from the H5 ones in NebulaUtil).
 */
public class BaseWeexActivity extends BaseActivity {

    public JSCallback navigatorJSCallback;
    public Map<String, KeyboardListen> keyListenMap = new LinkedHashMap<>();

    public void setNavigatorJSCallback(JSCallback callback) {
        navigatorJSCallback = callback;
    }

    public void registerKeyListen(KeyboardListen keyboardListen) {
        if (keyboardListen != null) {
            keyListenMap.put(keyboardListen.getKey(), keyboardListen);
        }
    }

    public void unRegisterKeyListen(KeyboardListen keyboardListen) {
        if (keyboardListen != null) {
            keyListenMap.remove(keyboardListen.getKey());
        }
    }

    public Map<String, KeyboardListen> getKeyListenMap() {
        return keyListenMap;
    }

    /**
     * A page opened by CNCNavigator (request code 1) answers the navigator's callback with its
     * result extras; a photo from CNCPhoto (30002 album, 30003 camera) with its Uri.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && navigatorJSCallback != null) {
            JSCallback callback = navigatorJSCallback;
            navigatorJSCallback = null;
            Map<String, Object> result = new HashMap<>();
            Bundle extras = data == null ? null : data.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    result.put(key, extras.get(key));
                }
            }
            callback.invoke(resultCode == RESULT_OK ? HybridResponse.newSuccessResponse(result)
                    : HybridResponse.newFailResponse(resultCode, "canceled"));
        } else if ((requestCode == 30002 || requestCode == 30003) && navigatorJSCallback != null) {
            // a photo CNCPhoto asked for: the album's Uri, or the camera's file when it gives none
            JSCallback callback = navigatorJSCallback;
            navigatorJSCallback = null;
            Uri uri = data != null && data.getData() != null ? data.getData() : BitmapUtils.getUri(this, false);
            callback.invoke(resultCode == RESULT_OK ? HybridResponse.newSuccessResponseWithKV("photoURL", uri.toString())
                    : HybridResponse.newFailResponse(resultCode, "take photo fail!"));
        }
    }

    /**
     * Key events go to the page's listeners of that key (any key for a GlobalKeyboardListen) and
     * action (any action when negative); a key a listener took is not dispatched further.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean taken = false;
        for (KeyboardListen listen : keyListenMap.values()) {
            if (listen.jsCallback != null
                    && (listen.keyCode == event.getKeyCode() || listen instanceof GlobalKeyboardListen)
                    && (listen.action < 0 || listen.action == event.getAction())) {
                listen.jsCallback.invokeAndKeepAlive(KeyEventModel.of(event));
                taken = true;
            }
        }
        return taken || super.dispatchKeyEvent(event);
    }
}
