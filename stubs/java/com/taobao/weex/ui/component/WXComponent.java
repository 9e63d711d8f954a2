// Stand-in for Weex's component base: a native view behind a page element. The host view is made
// on first use; setProperty applies the @WXComponentProp setter of an attribute; events go to
// the page instance.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final WXDomObject mDomObj;
    private final WXVContainer mParent;
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        mInstance = instance;
        mDomObj = dom;
        mParent = parent;
    }

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        this(instance, dom, parent);
    }

    protected abstract T initComponentHostView(Context context);

    public Context getContext() {
        return mInstance.getContext();
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public WXDomObject getDomObject() {
        return mDomObj;
    }

    /**
     * Makes the host view on first call; Weex's getHostView only returns the view made when the
     * component is created.
     */
    public T getHostView() {
        if (mHost == null) {
            mHost = initComponentHostView(getContext());
        }
        return mHost;
    }

    public boolean setProperty(String key, Object param) {
        for (Method m : getClass().getMethods()) {
            WXComponentProp prop = m.getAnnotation(WXComponentProp.class);
            if (prop != null && prop.name().equals(key) && m.getParameterTypes().length == 1) {
                try {
                    m.invoke(this, TypeUtils.cast(param, m.getParameterTypes()[0], ParserConfig.getGlobalInstance()));
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }

    public void setDisabled(boolean disabled) {
        getHostView().setEnabled(!disabled);
    }

    public void onCreate() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        mInstance.fireEvent(mDomObj == null ? "" : mDomObj.getRef(), type, params);
    }

    /** The size a component measured for its element. */
    public static class MeasureOutput {
        public int width;
        public int height;
    }

    /** Measures the host view within the width and height given (0: no limit). */
    public MeasureOutput measure(int width, int height) {
        View host = getHostView();
        host.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST) : 0,
                height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST) : 0);
        MeasureOutput out = new MeasureOutput();
        out.width = host.getMeasuredWidth();
        out.height = host.getMeasuredHeight();
        return out;
    }
}
