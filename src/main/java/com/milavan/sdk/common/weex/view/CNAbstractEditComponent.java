package com.milavan.sdk.common.weex.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;

/**
 * The SDK's base of Weex input elements: an edit text with the page's look (no frame of its own,
 * no padding, text centred vertically); subclasses add their styling in appleStyleAfterCreated.
 */
public abstract class CNAbstractEditComponent extends WXComponent<WXEditText> {

    public CNAbstractEditComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    protected WXEditText initComponentHostView(Context context) {
        WXEditText editText = new WXEditText(context);
        appleStyleAfterCreated(editText);
        return editText;
    }

    public void appleStyleAfterCreated(WXEditText mHost) {
        mHost.setBackgroundColor(Color.TRANSPARENT);
        mHost.setPadding(0, 0, 0, 0);
        mHost.setGravity(Gravity.CENTER_VERTICAL);
    }
}
