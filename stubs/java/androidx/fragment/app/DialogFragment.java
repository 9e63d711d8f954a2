/*
 * Stand-in for androidx.fragment's DialogFragment (an AAR): shown with show(), its view goes into
 * a Dialog that is shown while the fragment is started; dismissing either one removes the other.
 * Added to a container instead, it is a plain fragment.
 */
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Saves no dialog state across recreation, unlike androidx, which stores the dialog's saved state
 * in the fragment's bundle.
 */
public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NO_TITLE = 1;

    private int style = STYLE_NORMAL;
    private int theme;
    private boolean cancelable = true;
    private boolean showsDialog = true;
    private boolean dismissed;
    private Dialog dialog;

    /**
     * Only STYLE_NO_TITLE later changes the dialog; androidx also defines STYLE_NO_FRAME and
     * STYLE_NO_INPUT, which switch to a panel theme.
     */
    public void setStyle(int style, int theme) {
        this.style = style;
        if (theme != 0) this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }

    public void show(FragmentManager manager, String tag) {
        dismissed = false;
        manager.beginTransaction().add(this, tag).commit();
    }

    public void dismiss() {
        dismissInternal(false);
    }

    public void dismissAllowingStateLoss() {
        dismissInternal(true);
    }

    private void dismissInternal(boolean allowStateLoss) {
        if (dismissed) return;
        dismissed = true;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        if (manager != null) {
            FragmentTransaction transaction = manager.beginTransaction().remove(this);
            if (allowStateLoss) transaction.commitAllowingStateLoss();
            else transaction.commit();
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public boolean getShowsDialog() {
        return showsDialog;
    }

    public void setShowsDialog(boolean showsDialog) {
        this.showsDialog = showsDialog;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) dialog.setCancelable(cancelable);
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), getTheme());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dismissInternal(true);
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return dialog != null ? LayoutInflater.from(dialog.getContext()) : super.getLayoutInflater();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) dialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null) dialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    void performCreateView() {
        showsDialog = showsDialog && containerId == 0;
        if (showsDialog) {
            // Always gets null here; androidx passes the fragment's saved state bundle.
            dialog = onCreateDialog(null);
            if (style == STYLE_NO_TITLE) dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setOwnerActivity(host);
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(this);
            dialog.setOnDismissListener(this);
        }
        super.performCreateView();
    }

    @Override
    void placeView(View view) {
        if (dialog != null) dialog.setContentView(view);
        else super.placeView(view);
    }
}
