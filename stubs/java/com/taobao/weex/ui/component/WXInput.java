// Stand-in for Weex's <input> component: an EditText host.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.widget.EditText;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

public class WXInput extends WXComponent<EditText> {
    public WXInput(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    /**
     * Plain EditText here; Weex's input host is a WXEditText.
     */
    @Override
    protected EditText initComponentHostView(Context context) {
        return new EditText(context);
    }
}
