/*
 * Builds a styled dialog with an optional title bar, title icon, message or custom content view,
 * and up to two buttons. Callers set options on the nested Builder through chained setters, then
 * call create, which inflates a layout, shows or hides each part according to which fields are
 * set, sizes the window from the screen and remembers the result so Builder.dismiss can close it.
 * The dialog class itself only forwards its constructors to Dialog.
 */
package com.milavan.sdk.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.user.R;

/**
 * 自定义dialog
 *
 */

public class AddNewOrderDialog extends Dialog {

    public AddNewOrderDialog(Context context) {
        super(context);
    }

    public AddNewOrderDialog(Context context, int theme) {
        super(context, theme);
    }

    public AddNewOrderDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Holds every option until create reads them; the setters only store values, so calls made
     * after create do not change a dialog already built.
     */
    public static class Builder {
        public Context context;
        public String message;
        public String title;
        public String positiveButtonText;
        public String negativeButtonText;
        public View contentView;
        public DialogInterface.OnClickListener positiveButtonClickListener;
        public DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * When true, create fixes the window height to 60 percent of the screen instead of
         * wrapping content.
         */
        public boolean isStaticHeight = false;
        // 默认有标题栏
        public boolean isNoTitlebar = false;
        public boolean canceledOnTouchOutside = true;
        public boolean cancelable = true;
        /**
         * Zero means no icon; any non-zero drawable resource id is shown in the title_icon view.
         */
        public int titleIcon = 0;
        /**
         * Set by create to the most recently built dialog; Builder.dismiss acts on it.
         */
        public AddNewOrderDialog dialogmiss;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 流式方法
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 设置对话框内容显示
         */
        public Builder setMessage(int message) {
            // Resolves the string resource through the Context as soon as this is called, not at
            // create time.
            this.message = (String) context.getText(message);
            return this;
        }


        /**
         * 设置title名称
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitleIcon(int titleicon) {
            this.titleIcon = titleicon;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Setting a text is what makes a button visible; the listener may be null.
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 固定高度的dialog
         */
        public Builder setHeigthSticky(boolean isstick) {
            this.isStaticHeight = isstick;
            return this;
        }

        /**
         * 是否包含标题栏
         */
        public Builder setNoTitlebar(boolean isNotitlebar) {
            this.isNoTitlebar = isNotitlebar;
            return this;
        }

        /**
         * 是否允许点击屏幕以外取消dialog
         */
        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;

        }

        /**
         * 是否捕获返回键
         */
        public Builder setCancelable(boolean cancel) {
            // Applied through Dialog.setCancelable when create finishes; it governs closing with
            // the back key.
            this.cancelable = cancel;
            return this;
        }

        /**
         * Uses the default cn_custom_dialog layout; any layout passed to create(int) must contain
         * every view id looked up there, since each is cast and used without a null check.
         */
        public AddNewOrderDialog create() {
            return create(R.layout.cn_custom_dialog);
        }

        /**
         * Must follow a create call, because dialogmiss stays null until then; after several
         * create calls it closes only the last dialog.
         */
        public void dismiss() {
            dialogmiss.dismiss();
        }

        /*
         * 选择自定dialog的布局
         */
        public AddNewOrderDialog create(int customdialog) {
            // Steps run in a fixed order: inflate, title bar, buttons, button row, body, icon,
            // window size, cancel flags. A message takes precedence over contentView, which is
            // added only when message is null and replaces whatever the content area held. The
            // layout is added here with addContentView and set again later with setContentView and
            // the sized params.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Always uses the CNCustomdialog style, whichever Dialog constructor a direct caller
            // would otherwise pick.
            final AddNewOrderDialog dialog = new AddNewOrderDialog(context,
                    R.style.CNCustomdialog);
            View layout = inflater.inflate(customdialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // With a title bar, a null or empty title falls back to the cn_app_name string.
            if (isNoTitlebar) {
                layout.findViewById(R.id.custom_dialog_titlebar).setVisibility(
                        View.GONE);
            } else {
                layout.findViewById(R.id.custom_dialog_titlebar).setVisibility(
                        View.VISIBLE);
                ((TextView) layout.findViewById(R.id.title)).setText(TextUtils
                        .isEmpty(title) ? context.getString(R.string.cn_app_name) : title);
            }

            // set the confirm button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setText(positiveButtonText);
                // Positive text without a listener shows the button with no click handler, so
                // tapping it leaves the dialog open; with a listener, the listener runs before the
                // dialog is dismissed.
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.negativeButton))
                        .setText(negativeButtonText);
                // Unlike the positive button, a shown negative button always closes the dialog;
                // the caller's listener runs first when one was given.
                if (negativeButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                    dialog.dismiss();
                                }
                            });
                } else {
                    // default click listener just dismiss this dialog
                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(
                        View.GONE);
            }

            // With neither button text set, the whole button row is hidden, not just each button.
            if (positiveButtonText == null && negativeButtonText == null) {
                layout.findViewById(R.id.dialog_layout_button).setVisibility(
                        View.GONE);
            }

            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(
                        contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // Only a non-zero icon makes title_icon visible; otherwise its visibility stays as the
            // layout defines it.
            if (titleIcon != 0) {
                ((ImageView) layout.findViewById(R.id.title_icon)).setImageResource(titleIcon);
                ((ImageView) layout.findViewById(R.id.title_icon)).setVisibility(View.VISIBLE);
            }

            // The context must be an Activity, because its WindowManager supplies the screen size
            // used below.
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            // 设置宽度 ,高度
            Display display = ((Activity) context).getWindowManager()
                    .getDefaultDisplay(); // 为获取屏幕宽、高
            // Example on a 1080 by 1920 display: a sticky height gives 1152 pixels; the width is
            // always 90 percent, here 972 pixels.
            if (isStaticHeight) {
                lp.height = (int) (display.getHeight() * 0.6); // 高度设置为屏幕高度的0.6
            } else {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            lp.width = (int) (display.getWidth() * 0.9);
            dialog.setContentView(layout, lp);

            // Applied last from the Builder flags, both of which default to true.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);

            dialogmiss = dialog;
            return dialog;
        }
    }
}
