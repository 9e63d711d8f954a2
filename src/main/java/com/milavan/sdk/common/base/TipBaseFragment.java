/*
 * Lets a fragment act as a TipContract.View by forwarding every tip call to its host activity,
 * which must be a TipToolbarActivity. The fragment keeps its own presenter, separate from the one
 * the activity holds.
 */
package com.milavan.sdk.common.base;

import android.view.View;
import android.view.ViewDebug;

import com.milavan.sdk.common.base.tip.TipContract;

public class TipBaseFragment extends BaseFragment implements TipContract.View {

    public TipContract.Presenter tipPresenter;

    public TipToolbarActivity getTipActivity() {
        // Also throws when the fragment is detached, since a null activity fails the instanceof
        // check.
        if (!(getActivity() instanceof TipToolbarActivity)) {
            throw new IllegalActivityException();
        }
        return (TipToolbarActivity)getActivity();
    }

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
        // When isPresent() is false, reports GONE without touching the activity, so this getter
        // does not throw IllegalActivityException.
        if (!isPresent()) {
            return View.GONE;
        }
        return getTipActivity().getTipVisibility();
    }

    @Override
    public void setTip(String s) {
        getTipActivity().setTip(s);
    }

    @Override
    public void setTipOnClickListener(View.OnClickListener onClickListener) {
        getTipActivity().setTipOnClickListener(onClickListener);
    }

    @Override
    public void setTipVisibility(int visibility) {
        getTipActivity().setTipVisibility(visibility);
    }

    @Override
    public void setPresenter(TipContract.Presenter presenter) {
        this.tipPresenter = presenter;
    }

    public static class IllegalActivityException extends RuntimeException {
        public IllegalActivityException() {
            super("The TipBaseFragment's parent Activity should be TipToolbarActivity or its subclass");
        }
    }

}
