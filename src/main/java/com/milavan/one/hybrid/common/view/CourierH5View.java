/*
 * Supplies an H5 container with a custom title view built from the stored showTitleBar string;
 * every other view factory returns null, so no custom view is supplied for those parts.
 */
package com.milavan.one.hybrid.common.view;

import android.content.Context;
import android.view.ViewGroup;

import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.view.H5NavMenuView;
import com.alipay.mobile.nebula.view.H5PullHeaderView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.H5ToolBarView;
import com.alipay.mobile.nebula.view.H5ToolMenuView;
import com.alipay.mobile.nebula.view.H5WebContentView;

public class CourierH5View implements H5ViewProvider {

    /**
     * Passed unchanged to each title view created.
     */
    public String showTitleBar;
    public CourierH5View(String showTitleBar){
        this.showTitleBar = showTitleBar;
    }
    /**
     * A new title view is created on every call.
     */
    @Override
    public H5TitleView createTitleView(Context context) {
        return new CourierH5TitleView(context,showTitleBar);
    }

    @Override
    public H5NavMenuView createNavMenu() {
        return null;
    }

    @Override
    public H5PullHeaderView createPullHeaderView(Context context, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public H5ToolMenuView createToolMenuView() {
        return null;
    }

    @Override
    public H5ToolBarView createToolView(Context context) {
        return null;
    }

    @Override
    public H5WebContentView createWebContentView(Context context) {
        return null;
    }
}
