/*
 * Weex input component that reuses the shared edit-text behavior of CNAbstractEditComponent and
 * forces a single-line host view; it is registered with lazyload set to false.
 */
package com.milavan.sdk.common.weex.view;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;

@Component(lazyload = false)
public class CNWeexInput extends CNAbstractEditComponent {


    public CNWeexInput(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    /**
     * Runs the parent's styling first, then setSingleLine so the text stays on one line.
     */
    @Override
    public void appleStyleAfterCreated(WXEditText mHost) {
        super.appleStyleAfterCreated(mHost);
        mHost.setSingleLine();
    }

    @Override
    public WXComponent.MeasureOutput measure(int width, int height) {
        return super.measure(width, height);
    }
}
