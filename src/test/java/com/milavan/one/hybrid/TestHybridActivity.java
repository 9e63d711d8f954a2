package com.milavan.one.hybrid;

import android.os.Bundle;

import com.milavan.one.hybrid.base.CNBaseHybridActivity;
import com.milavan.one.hybrid.base.CNWeexRenderController;
import com.taobao.weex.WXSDKInstance;

/** The page host as the SDK's WXContainerActivity makes it concrete: its layout, render at create. */
public class TestHybridActivity extends CNBaseHybridActivity {
    @Override
    public int getLayoutResrouce() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        renderPage();
    }

    public WXSDKInstance page() {
        return ((CNWeexRenderController) mHybridController.mRenderController).mInstance;
    }
}
