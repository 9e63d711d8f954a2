/*
 * Progress dialog with a custom layout showing an animated icon and an optional message. onCreate
 * looks up the views and the icon's frame animation. onStart starts the animation and onStop stops
 * it, so it runs only while the dialog is visible.
 */
package com.milavan.one.hybrid.common.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.weex.sdk.R;

/**
 * a simple indeterminate progress dialog
 */

public class LoadingProgressDialog extends ProgressDialog {

    public ImageView progressIconView;
    public TextView mLoadMessageTV;
    /**
     * Read only in onCreate, so it must be set before the dialog is first shown.
     */
    public String mLoadMessage;
    public AnimationDrawable mAnimationDrawable;

    public LoadingProgressDialog(Context context) {
        super(context, R.style.loading_progress_dialog);
    }

    public LoadingProgressDialog(Context context, String loadMsg) {
        super(context, R.style.loading_progress_dialog);
        this.mLoadMessage = loadMsg;
    }

    /**
     * Uses the given theme instead of the loading style.
     */
    public LoadingProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnwx_loading_progress_dialog);

        // An empty message hides the text view, leaving only the icon.
        mLoadMessageTV = (TextView) findViewById(R.id.message);
        if(!TextUtils.isEmpty(mLoadMessage))
            mLoadMessageTV.setText(mLoadMessage);
        else
            mLoadMessageTV.setVisibility(View.GONE);

        progressIconView = (ImageView) findViewById(R.id.progress_icon);
        // The cast requires the icon's drawable in the layout to be an AnimationDrawable.
        mAnimationDrawable = (AnimationDrawable) progressIconView.getDrawable();
    }

    @Override
    public void onStart() {
        super.onStart();
        animate(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        animate(false);
    }

    /**
     * Checking isRunning first means repeated starts or stops do nothing; it relies on onCreate
     * having set mAnimationDrawable before onStart.
     */
    private void animate(boolean on) {
        if(on) {
            if(!mAnimationDrawable.isRunning()) {
                mAnimationDrawable.start();
            }
        } else {
            if( mAnimationDrawable.isRunning()) {
                mAnimationDrawable.stop();
            }
        }
    }

}
