/*
 * Declares what a screen host offers its content: finishing, a color scheme and status bar tint,
 * toolbar setup and titles, a progress dialog to show, dismiss and query, and popping the whole
 * fragment back stack.
 */
package com.milavan.sdk.common.base;

import androidx.appcompat.widget.Toolbar;

import com.milavan.sdk.common.module.ColorScheme;

public interface Display {

	public void finishActivity();

	public void setColorScheme(ColorScheme scheme);

	public void setStatusBarColor(float darkness);

	public void setSupportActionBar(Toolbar toolbar, boolean showUpNavigation);

	public void setActionBarTitle(CharSequence title);

	public void setActionBarSubtitle(CharSequence subTitle);

	public void showUpNavigation(boolean show);

	public Toolbar getToolbar();

	public void showProgressDialog(String msg);

	public void dismissProgressDialog();

	public boolean isShowProgressDialog();

	public boolean popEntireFragmentBackStack();
}
