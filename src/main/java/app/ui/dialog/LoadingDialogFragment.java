/*
 * Shows one loading dialog at a time through a static instance. showLoading closes any current
 * dialog, then builds, configures and shows a new fragment; dismissLoadingDialog closes it and
 * forgets it. The message set before showing is written into the layout's text view when bindViews
 * runs.
 */
package app.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixvoro.android.kit.R$id;
import com.ixvoro.android.kit.R$layout;

public class LoadingDialogFragment extends BaseDialogFragment {

    public static LoadingDialogFragment instance;
    public String message;

    public static void showLoading(Activity activity, String message, boolean cancelable) {
        dismissLoadingDialog();
        instance = new LoadingDialogFragment();
        instance.setMessage(message);
        instance.setCancelable(cancelable);
        instance.showInActivity(activity);
    }

    public static void dismissLoadingDialog() {
        BaseDialogFragment current = instance;
        if (current != null) {
            current.close();
            instance = null;
        }
    }


    public LoadingDialogFragment setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public void bindViews() {
        ((TextView) getView().findViewById(R$id.tvMessage)).setText(message);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set during onCreate, which precedes onCreateView, so the loading layout gets inflated.
        setLayoutId(R$layout.loading);
    }


    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // A square window 36% of the screen width. For example, 1080 px gives (int) 388.8 =
            // 388 px on both sides, with a light 0.2 dim behind.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.36);
            lp.width = width;
            lp.height = width;
            lp.dimAmount = 0.2f;
            window.setAttributes(lp);
        }
    }
}
