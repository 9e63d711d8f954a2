/*
 * Carries out the Display calls for one activity. Toolbar, colour scheme and progress dialog are
 * kept in public fields. setSupportActionBar stores the toolbar, then reapplies up-navigation and
 * the scheme's colour, so a scheme set before the toolbar still shows. Title, subtitle and
 * up-navigation calls go to the activity's action bar and do nothing when it is null.
 */
package com.milavan.sdk.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;

import androidx.appcompat.widget.Toolbar;

import com.milavan.sdk.common.module.ColorScheme;

/**
 * A screen's chrome on Android: its toolbar as action bar, colours, status bar and progress
 * dialog.
 */
public class AndroidDisplay implements Display {
    public final Activity activity;
    public Toolbar toolbar;
    public ProgressDialog progressDialog;
    public ColorScheme colorScheme;

    public AndroidDisplay(Activity activity, ColorScheme colorScheme) {
        this.activity = activity;
        this.colorScheme = colorScheme;
    }

    @Override
    public void finishActivity() {
        activity.finish();
    }

    @Override
    public void setColorScheme(ColorScheme scheme) {
        colorScheme = scheme;
        if (toolbar != null && scheme != null) {
            // The toolbar is only coloured when both toolbar and scheme exist. setSupportActionBar
            // calls this again, so the order of the two setters doesn't matter.
            toolbar.setBackgroundColor(scheme.primaryColor);
        }
    }

    /**
     * The status bar in the scheme's primary colour darkened by the factor (0 keeps it).
     */
    @Override
    public void setStatusBarColor(float darkness) {
        // Window.setStatusBarColor exists from API 21. Older devices, or a missing scheme, leave
        // the bar as it is.
        if (colorScheme == null || Build.VERSION.SDK_INT < 21) return;
        int c = colorScheme.primaryColor;
        float keep = 1f - darkness;
        // Each channel is scaled by 1 - darkness and truncated. A primary colour of (200, 100, 50)
        // with darkness 0.2 gives (160, 80, 40). Color.rgb makes the result opaque.
        activity.getWindow().setStatusBarColor(Color.rgb((int) (Color.red(c) * keep), (int) (Color.green(c) * keep), (int) (Color.blue(c) * keep)));
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar, boolean showUpNavigation) {
        this.toolbar = toolbar;
        // The toolbar field is cleared by a null argument before this return.
        if (toolbar == null) return;
        activity.setActionBar(toolbar);
        showUpNavigation(showUpNavigation);
        setColorScheme(colorScheme);
    }

    @Override
    public void setActionBarTitle(CharSequence title) {
        if (activity.getActionBar() != null) activity.getActionBar().setTitle(title);
    }

    @Override
    public void setActionBarSubtitle(CharSequence subTitle) {
        if (activity.getActionBar() != null) activity.getActionBar().setSubtitle(subTitle);
    }

    @Override
    public void showUpNavigation(boolean show) {
        if (activity.getActionBar() != null) activity.getActionBar().setDisplayHomeAsUpEnabled(show);
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            // Built once per display and reused. It can't be cancelled with back, so it goes away
            // only through dismissProgressDialog.
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        // A call while the dialog is showing only updates the message.
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    public boolean isShowProgressDialog() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Pops every fragment on the back stack; false when it was already empty.
     */
    @Override
    public boolean popEntireFragmentBackStack() {
        android.app.FragmentManager manager = activity.getFragmentManager();
        // The count is taken once, then that many entries are popped, each immediately.
        int count = manager.getBackStackEntryCount();
        for (int i = 0; i < count; i++) manager.popBackStackImmediate();
        return count > 0;
    }
}
