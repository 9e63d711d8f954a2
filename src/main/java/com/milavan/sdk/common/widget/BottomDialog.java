/*
 * A dialog pinned to the bottom of the screen that offers up to three choices and a cancel row.
 * The constructor inflates the layout, finds the row views, stretches the window to the display
 * width, pushes it to the bottom and routes every row's click to this class. The set*Text methods
 * only ever make a row, and most rows' divider, visible when given non-empty text or a nonzero
 * resource id. onClick turns the three choices into indexes 0, 1 and 2 for the OnConfirmListener
 * and then dismisses.
 */
package com.milavan.sdk.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.milavan.sdk.user.R;

/**
 * 底部弹出对话框
 *
 */
public class BottomDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so the text setters can look up divider views by id after construction.
     */
    public View mContentView;
    public Context context;
    /**
     * May stay null; each choice branch in onClick checks before calling it.
     */
    public OnConfirmListener listener;
    public TextView mTvCancel;
    public TextView mTvFirstChoose;
    public TextView mTvSecondChoose;
    public TextView mTvThirdChoose;
    public TextView mHintText;

    public BottomDialog(Context context) {
        // Uses the dialog theme CNCustomdialog when no theme is passed.
        this(context, R.style.CNCustomdialog);
    }

    public BottomDialog(Context context, int themResId) {
        super(context, themResId);
        this.context = context;
        // Runs in the constructor, so every view field is set once construction returns.
        initView();
    }

    private void initView() {
        // With a null parent, the root's layout_* attributes in the layout file are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.cn_dialog_bottom, null);
        mContentView = view;
        mHintText = (TextView) view.findViewById(R.id.tv_hint);
        mTvFirstChoose = (TextView) view.findViewById(R.id.tv_first_choose);
        mTvSecondChoose = (TextView) view.findViewById(R.id.tv_second_choose);
        mTvThirdChoose = (TextView) view.findViewById(R.id.tv_third_choose);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);

        setContentView(view);
        int screenWidth = getWinWidth(context);
        int screenHeight = getWinHeight(context);
        WindowManager.LayoutParams dialogWindowAttr = getWindow().getAttributes();
        // The display width in pixels, e.g. 1080 on a 1080-pixel-wide display, so the dialog spans
        // the whole width.
        dialogWindowAttr.width = screenWidth;
        //让对话框显示在的最底部
        dialogWindowAttr.y = screenHeight;
        // getAttributes hands back the window's params object; setAttributes applies the edited
        // width and y.
        getWindow().setAttributes(dialogWindowAttr);

        mTvFirstChoose.setOnClickListener(this);
        mTvSecondChoose.setOnClickListener(this);
        mTvThirdChoose.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);

        // A touch outside the dialog cancels it, which also closes it without calling the
        // listener.
        setCanceledOnTouchOutside(true);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Reads the default display's size through the window service of the context passed in, not
     * the field.
     */
    public int getWinWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        return screenWidth;
    }

    public int getWinHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = wm.getDefaultDisplay().getHeight();
        return screenHeight;
    }

    /**
     * Receives a choice position (0, 1 or 2), not a view id.
     */
    public interface OnConfirmListener {
        void onConfirm(int id);
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by resource id; only the three choice rows reach the listener.
        int i = v.getId();
        if (i == R.id.tv_first_choose) {
            if (listener != null) {
                // The listener runs before dismiss, so the dialog is still showing during the
                // callback.
                listener.onConfirm(0);
            }
            dismiss();

        } else if (i == R.id.tv_second_choose) {
            if (listener != null) {
                listener.onConfirm(1);
            }
            dismiss();

        } else if (i == R.id.tv_third_choose) {
            if (listener != null) {
                listener.onConfirm(2);
            }
            dismiss();

        } else if (i == R.id.tv_cancel) {
            // Cancel closes the dialog without notifying the listener.
            dismiss();

        }
    }

    public void onDestroy() {
        // Only initView reads this field, and it runs once in the constructor, so clearing it does
        // not stop later shows or clicks.
        context = null;
    }


    public void setHintText(String text) {
        // Null or empty text leaves the hint and its divider unchanged; nothing here hides them
        // again once shown.
        if (!TextUtils.isEmpty(text)) {
            mHintText.setVisibility(View.VISIBLE);
            mHintText.setText(text);
            mContentView.findViewById(R.id.tv_hint_divider).setVisibility(View.VISIBLE);
        }
    }

    public void  setHintText(int stringResId){
        // A resource id of 0 is taken to mean no text, so the hint stays as it was.
        if(0 !=stringResId){
            mHintText.setVisibility(View.VISIBLE);
            mHintText.setText(stringResId);
            mContentView.findViewById(R.id.tv_hint_divider).setVisibility(View.VISIBLE);
        }
    }

    public void setFirstText(String firstText) {
        if (!TextUtils.isEmpty(firstText)) {
            mTvFirstChoose.setVisibility(View.VISIBLE);
            mTvFirstChoose.setText(firstText);
            mContentView.findViewById(R.id.tv_first_divider).setVisibility(View.VISIBLE);
        }
    }

    public void  setFirstText(int stringResId){
        if(0 !=stringResId){
            mTvFirstChoose.setVisibility(View.VISIBLE);
            mTvFirstChoose.setText(stringResId);
            mContentView.findViewById(R.id.tv_first_divider).setVisibility(View.VISIBLE);
        }
    }

    public void setSecondText(String secondText) {
        if (!TextUtils.isEmpty(secondText)) {
            mTvSecondChoose.setVisibility(View.VISIBLE);
            mTvSecondChoose.setText(secondText);
            mContentView.findViewById(R.id.tv_second_divider).setVisibility(View.VISIBLE);
        }
    }

    public void  setSecondText(int stringResId){
        if(0 !=stringResId){
            mTvSecondChoose.setVisibility(View.VISIBLE);
            mTvSecondChoose.setText(stringResId);
            mContentView.findViewById(R.id.tv_second_divider).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the other rows, the third row has no divider to reveal.
     */
    public void setThirdText(String thirdText) {
        if (!TextUtils.isEmpty(thirdText)) {
            mTvThirdChoose.setVisibility(View.VISIBLE);
            mTvThirdChoose.setText(thirdText);
        }
    }

    public void  setThirdText(int stringResId){
        if(0 !=stringResId){
            mTvThirdChoose.setVisibility(View.VISIBLE);
            mTvThirdChoose.setText(stringResId);
        }
    }

}
