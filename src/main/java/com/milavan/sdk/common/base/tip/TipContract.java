package com.milavan.sdk.common.base.tip;

import android.app.Activity;
import android.view.View.OnClickListener;

/**
 * A reward tip line shown above a screen's content, and the presenter that fetches it.
 */
public interface TipContract {

    interface View {
        int getTipVisibility();

        void setTip(String s);

        void setTipOnClickListener(OnClickListener onClickListener);

        void setTipVisibility(int visibility);

        void setPresenter(Presenter presenter);

        Activity getActivity();
    }

    interface Presenter {
        void start();

        void getPickOrderTips();
    }
}
