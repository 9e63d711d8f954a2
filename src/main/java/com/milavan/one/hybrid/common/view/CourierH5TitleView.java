package com.milavan.one.hybrid.common.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.nebula.view.H5TitleView;

/**
 * The H5 page's title bar; hidden when the page's showTitleBar flag is "NO".
 */
public class CourierH5TitleView extends TextView implements H5TitleView {

    public CourierH5TitleView(Context context, String showTitleBar) {
        super(context);
        setVisibility("NO".equalsIgnoreCase(showTitleBar) ? View.GONE : View.VISIBLE);
    }

    @Override
    public View getContentView() {
        return this;
    }

    @Override
    public void setTitle(String title) {
        setText(title);
    }
}
