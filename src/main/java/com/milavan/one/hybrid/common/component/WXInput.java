/*
 * Extends the Weex input component with two JS-callable methods that select all text or a given
 * range in the host text view. It also fetches the input method service at construction, which the
 * private keyboard-hiding helper uses.
 */
package com.milavan.one.hybrid.common.component;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXVContainer;

public class WXInput extends com.taobao.weex.ui.component.WXInput {

    public static final String TAG = "WXInput";
    public InputMethodManager inputMethodManager;

    public WXInput(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @JSMethod
    public void selectAll() {
        Log.i("WXInput", "setSelectAll");
        getHostView().selectAll();
    }

    @JSMethod
    public void setSelection(int start, int end) {
        Log.i("WXInput", "setSelection: " + start + " , " + end);
        // The start and end values go straight to the host view, so they must lie within the
        // current text length.
        getHostView().setSelection(start, end);
    }

    private void hideSoftKeyboard() {
        if (getHostView() != null) {
            // Hiding is posted to run 16 ms later instead of at once, and it is skipped completely
            // when no host view exists yet.
            getHostView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.hideSoftInputFromWindow(getHostView().getWindowToken(), 0);
                }
            }, 16);
        }
    }
}
