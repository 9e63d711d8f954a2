/*
 * Adds a tip bar to ToolbarActivity and implements TipContract.View on it. onCreate finds the tip
 * layout and its text view after the base class has set the content view, and the setters change
 * that bar directly. The presenter is only stored here, and getActivity returns the activity
 * itself.
 */
package com.milavan.sdk.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewDebug;
import android.widget.TextView;

import com.milavan.sdk.common.base.tip.TipContract;
import com.milavan.sdk.user.R;

public abstract class TipToolbarActivity extends ToolbarActivity implements TipContract.View {

    public View tipLayout;
    public TipContract.Presenter tipPresenter;
    public TextView tipView;

    public TipContract.Presenter getTipPresenter() {
        return tipPresenter;
    }

    @ViewDebug.ExportedProperty(mapping = {
            @ViewDebug.IntToString(from = View.VISIBLE, to = "VISIBLE"),
            @ViewDebug.IntToString(from = View.INVISIBLE, to = "INVISIBLE"),
            @ViewDebug.IntToString(from = View.GONE, to = "GONE")
    })
    @Override
    public int getTipVisibility() {
        // Returns -1 before onCreate has found the layout; -1 has no name in the debug mapping
        // above.
        return tipLayout != null ? tipLayout.getVisibility() : -1;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already inflated getLayoutResource(), so every subclass layout must
        // contain cn_tip_layout with a cn_tip child, or the next line throws NullPointerException.
        tipLayout = findViewById(R.id.cn_tip_layout);
        tipView = (TextView)tipLayout.findViewById(R.id.cn_tip);
    }

    @Override
    public void setTip(String s) {
        tipView.setText(s);
    }

    @Override
    public void setTipOnClickListener(View.OnClickListener onClickListener) {
        tipLayout.setOnClickListener(onClickListener);
    }

    @Override
    public void setTipVisibility(int visibility) {
        tipLayout.setVisibility(visibility);
        // Only VISIBLE makes the tip text focusable and requests focus; INVISIBLE and GONE just
        // change the layout's visibility.
        if (visibility == View.VISIBLE) {
            tipView.setFocusable(true);
            tipView.requestFocus();
        }
    }

    @Override
    public void setPresenter(TipContract.Presenter presenter) {
        this.tipPresenter = presenter;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
