/*
 * Exposes a pan-gesture slider as a Weex component. initComponentHostView creates the host view
 * and registers this component as its gesture listener, so a completed pan reaches onPanFinish,
 * which sends a "finished" event to the JS side.
 */
package com.milavan.one.hybrid.common.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.milavan.one.hybrid.common.view.PanGestureView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class CNCSlideUnlock extends WXComponent<PanGestureView> implements PanGestureView.IPanGestureListener {

    public PanGestureView panGestureView;

    public CNCSlideUnlock(WXSDKInstance instance, WXDomObject node,
                          WXVContainer parent) {
        super(instance, node, parent);
    }

    @Override
    public void onPanFinish() {
        fireEvent("finished");
        // Resetting after the event moves the slider back to its start, so the user can slide it
        // again.
        panGestureView.reset();
    }

    @Override
    public PanGestureView initComponentHostView(@NonNull Context context) {
        panGestureView = new PanGestureView(context);
        panGestureView.setGestureListener(this);
        return panGestureView;
    }

}
