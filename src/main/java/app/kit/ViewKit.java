/*
 * Helpers for setting up screens: click listeners, system-UI and status-bar flags, dp-to-pixel
 * conversion, string resources, keyboard resize mode and action-bar visibility. beforeSetup and
 * afterSetup group the resize step and the hidden action bar around a screen's view setup. The
 * version-dependent window calls check the SDK level through the device kit and log failures
 * instead of throwing.
 */
package app.kit;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class ViewKit extends BaseKit {

    public void setClickListeners(List<? extends View> views, View.OnClickListener listener) {
        // Null entries are skipped; every other view gets the same listener.
        for (View view : views) {
            if(view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public void hideSystemUi(Activity activity) {
        try {
            // Only from Android 6.0: content is laid out behind the status bar, and the
            // light-status-bar flag requests dark status-bar icons.
            if(getDeviceKit().isAtLeastMarshmallow()) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        catch (Exception e) {
            getLogger().logError(e);
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public float dpToPx(Context context, float dp) {
        float scale = orAppContext(context).getResources().getDisplayMetrics().density;
        // Negative values are returned unchanged; others are scaled and rounded, e.g. 10.3 dp at
        // density 2.0 gives 20.6, then 21.
        if (dp < 0) return dp;
        return (float) Math.round((dp * scale));
    }

    public String getStringRes(Context context, int res) {
        // Resource id 0 gives "" instead of a lookup.
        if(res == 0) {
            return "";
        }
        return orAppContext(context).getResources().getString(res);
    }

    public void setSoftInputAdjustResize(Activity activity) {
        if(isNotNull(activity)) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void setActionBarVisible(Activity activity, boolean visible) {
        // An AppCompat screen uses its support action bar; any other activity uses the framework
        // bar; a null activity or a missing bar does nothing.
        if(activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if(actionBar != null) {
                if(!visible) {
                    actionBar.hide();
                }
                else {
                    actionBar.show();
                }
            }
        }
        else if(isNotNull(activity)) {
            android.app.ActionBar actionBar = activity.getActionBar();
            if(actionBar != null) {
                if(!visible) {
                    actionBar.hide();
                }
                else {
                    actionBar.show();
                }
            }
        }
    }

    public void setStatusBarColor(Activity activity, int color) {
        try {
            // From Android 5.0 only; the translucent-status flag is cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, both of which setStatusBarColor needs to
            // take effect.
            if(getDeviceKit().isAtLeastLollipop()) {
                Window window = activity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }
        }
        catch (Exception e) {
            getLogger().logError(e);
        }
    }

    /**
     * Before a screen builds its views: the keyboard resizes the window instead of covering the
     * form.
     */
    public void beforeSetup(Activity activity) {
        setSoftInputAdjustResize(activity);
    }

    /**
     * After a screen has built its views: it is shown without an action bar.
     */
    public void afterSetup(Activity activity) {
        setActionBarVisible(activity, false);
    }
}
