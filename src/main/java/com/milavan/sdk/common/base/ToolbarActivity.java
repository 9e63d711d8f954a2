/*
 * Base activity for toolbar screens. onCreate inflates the subclass layout, wires the toolbar
 * through an AndroidDisplay, colours the status bar and registers the activity with CourierSDK,
 * and onDestroy dismisses open dialogs and unregisters it. Two dialogs are held and reused: a
 * cancelable loading dialog and a non-cancelable progress dialog, and both show and dismiss calls
 * do nothing once the activity is finishing. onResume, onPause and getPageProperties report page
 * views to CNStatisticHelper, and onRestart shows a dialog that OrderMonitor is holding.
 */
package com.milavan.sdk.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarActivity;
import androidx.appcompat.widget.Toolbar;

import b.g.b.d.d_2;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.OrderMonitor;
import com.milavan.ui.CustomDialog;
import com.milavan.one.hybrid.common.view.LoadingProgressDialog;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.User;
import com.ut.mini.IUTPageTrack;

import java.util.HashMap;
import java.util.Map;

public abstract class ToolbarActivity extends ActionBarActivity implements IUTPageTrack {
	
    public static final String TAG = "ToolbarActivity";

    public Display mDisplay;
    public Toolbar toolbar;

    public TextView toolbarTitle;

    public LoadingProgressDialog loadingDialog;
	public ProgressDialog progressDialog;
    public Activity activity;

    /**
     * Layout inflated in onCreate; it must contain a Toolbar with id toolbar, which is
     * dereferenced without a null check.
     */
    public abstract int getLayoutResource();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Every toolbar access by subclasses goes through this display; getToolbar() reads the
        // toolbar from it, not from the field.
        mDisplay = new AndroidDisplay(this, null);
        setContentView(getLayoutResource());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mDisplay.setSupportActionBar(toolbar, false);
        // Subclasses returning true from hasCustomNavigationIcon keep this default white back icon
        // off and set their own after super.onCreate.
        if (!hasCustomNavigationIcon()) {
            toolbar.setNavigationIcon(R.drawable.cn_icon_white_back);
        }
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The default action bar title is hidden only when the layout has a toolbar_title view,
        // which onTitleChanged then fills instead.
        if (toolbarTitle != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setStatusBarColor();
        // Pushed to CourierSDK at the end of onCreate and popped in onDestroy, so each created
        // activity is registered exactly while it lives.
        CourierSDK.instance().activityPush(this);
    }

	public boolean hasCustomNavigationIcon() {
		return false;
	}

	@Override
    public void onDestroy() {
        // Dialogs are dismissed here before super.onDestroy, with no isFinishing() guard, unlike
        // dismissLoadingProgress and dismissProgressDialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        CourierSDK.instance().activityPop(this);
    }

    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.cn_color_primary_dark));
        }
    }

    public Display getToolbarDisplay() {
        return mDisplay;
    }

    /**
     * Returns null before onCreate has created mDisplay.
     */
    public Toolbar getToolbar() {
        if(mDisplay != null) {
            return mDisplay.getToolbar();
        }
        return null;
    }

    public String getIntentStringValueFromParam(Intent intent, String param) {
        String value = "";
        try {
            value = intent.getStringExtra(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: with no "id" extra and data whose query holds id=7, the result is "7"; with
        // neither, the result is "" rather than null.
        if (TextUtils.isEmpty(value) && intent.getData() != null) {
            value = intent.getData().getQueryParameter(param);
        }
        if (value == null) {
            value = "";
        }
        return value;
    }

    public boolean isActivityRunning() {
        return !isFinishing();
    }

    public void toast(String text) {
    	CourierSDK.instance().toast(text);
    }

	public void toast(int resID) {
		CourierSDK.instance().toast(getString(resID));
	}

    public void showLoadingProgress() {
        // Returns at once while the activity is finishing, so no dialog is created or shown for
        // it.
        if (isFinishing())
            return;

        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressDialog(ToolbarActivity.this);
            // One dialog is built on first use and reused until dismissLoadingProgress clears it;
            // the user can cancel it with back.
            loadingDialog.setCancelable(true);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    public void dismissLoadingProgress() {
        if (isFinishing())
            return;

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Nulling the field makes the next showLoadingProgress build a fresh dialog.
            loadingDialog = null;
        }
    }

    public boolean isLoadingProgressShow() {
        if (isFinishing()) {
            return false;
        }
        return loadingDialog != null && loadingDialog.isShowing();
    }

	/**
	 *
	 * @param msg
	 *            The message to display in the dialog.
	 */
	public void showProgressDialog(String msg) {

		if (isFinishing())
			return;

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			// Unlike the loading dialog, the user cannot cancel this one, so code must call
			// dismissProgressDialog.
			progressDialog.setCancelable(false);
		}

		// The message is set on every call, so calling again while the dialog is showing just
		// changes its text.
		progressDialog.setMessage(msg);

		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

	}

	/**
	 *
	 * @param resId
	 *            String resource of the message to display in the dialog.
	 */
	public void showProgressDialog(int resId) {
		showProgressDialog(this.getString(resId));
	}

	public void dismissProgressDialog() {
		if (isFinishing())
			return;

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}

	public boolean isShowProgressDialog() {
		if (isFinishing())
			return false;

		if (progressDialog == null) {
			return false;
		}

		return progressDialog.isShowing();
	}

	public void hieSoftInput() {

		try {
			// Any exception from d_2.a is caught and only printed, so hieSoftInput never throws.
			d_2.a(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void showMessageDialog(String message) {
		CustomDialog.Builder builder = dialogBuilder(null, message);
		// Positive button with a fixed label and no click listener.
		builder.setPositiveButton("\u786e\u5b9a", null);
		builder.create().show();

	}

	public void showMessageDialog(int msgId) {
		CustomDialog.Builder builder = dialogBuilder(msgId);
		builder.setPositiveButton("\u786e\u5b9a", null);
		builder.create().show();

	}

	public CustomDialog.Builder dialogBuilder(String title, String message) {
		return dialogBuilder(0, title, message);
	}

	public CustomDialog.Builder dialogBuilder(int titleIcon, String title, String message) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitleIcon(titleIcon);
		builder.setTitle(title);
		builder.setMessage(message);
		// All dialogBuilder overloads turn off closing on an outside touch; a titleIcon of 0 is
		// what the two-argument overloads pass.
		builder.setCanceledOnTouchOutside(false);
		return builder;
	}

	public CustomDialog.Builder dialogBuilder(int messageResId) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(messageResId);
		builder.setCanceledOnTouchOutside(false);
		return builder;
	}

	public CustomDialog.Builder dialogBuilder(int titleResId, int messageResId) {
		return dialogBuilder(0,titleResId, messageResId);
	}

	public CustomDialog.Builder dialogBuilder(int titleIcon, int titleResId, int messageResId) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitleIcon(titleIcon);
		builder.setTitle(titleResId);
		builder.setMessage(messageResId);
		builder.setCanceledOnTouchOutside(false);
		return builder;
	}

	public void showMessageDialog(int titleResId, int contentResId) {
		CustomDialog.Builder builder = dialogBuilder(titleResId, contentResId);
		builder.setPositiveButton("\u786e\u5b9a", null);
		builder.create().show();
	}

	public void setActionBarIcon(int iconRes) {
		// Requires onCreate to have run, since mDisplay is dereferenced directly.
		mDisplay.getToolbar().setNavigationIcon(iconRes);
	}

    public void hideToolbarTitle() {
        toolbarTitle.setVisibility(View.GONE);
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Keeps the custom title view in step with setTitle calls, only when the layout has one.
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    public void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        CourierSDK.instance().registerLocalReceiver(receiver, intentFilter);
    }

    public void unregisterLocalReceiver(BroadcastReceiver receiver) {
        CourierSDK.instance().unregisterReceiver(receiver);
    }

    public User userInfo() {
        return CourierSDK.instance().accountService().userInfo();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public String getReferPage() {
        return null;
    }

    @Override
    public Map<String, String> getPageProperties() {
        HashMap<String, String> properties = new HashMap<>();
        User user = CourierSDK.instance().accountService().userInfo();
        // Both cp_name and userId are added only when the user exists and has a non-empty company;
        // otherwise the map is empty.
        if (user != null && !TextUtils.isEmpty(user.getCompany())) {
            properties.put("cp_name", user.getCompany());
            properties.put("userId", user.getUserId());
        }
        return properties;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page appear here and disappear in onPause bracket each visible period, using the class
        // simple name from getPageName.
        CNStatisticHelper.pageAppear(this, getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        CNStatisticHelper.pageDisAppear(this);
    }
    
    public Bundle getBundleFromDialog() {
    	return getIntent().getBundleExtra("dialog_extra_data");
    }
    
    @Override
    public void onRestart() {
    	super.onRestart();
    	// When returning from stopped, a dialog held by OrderMonitor is shown on this activity
    	// right away.
    	if (OrderMonitor.getInstance().hasDialog()) {
    		OrderMonitor.getInstance().showDialogImmediately(this,
					OrderMonitor.getInstance().getDialog());
    	}
    }

}
