/*
 * Makes a toolbar activity use the black back icon: hasCustomNavigationIcon returns true so
 * ToolbarActivity skips its white icon, and this onCreate sets the black one after super.onCreate
 * has created the toolbar.
 */
package com.milavan.sdk.common.base;

import android.os.Bundle;

import com.milavan.sdk.user.R;

public abstract class LightToolbarActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, because getToolbar() reads the display that the base
        // onCreate creates.
        getToolbar().setNavigationIcon(R.drawable.cn_icon_black_back);
    }

    @Override
    public boolean hasCustomNavigationIcon() {
        return true;
    }
}
