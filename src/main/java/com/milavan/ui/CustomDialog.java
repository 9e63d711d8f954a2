/*
 * Builds a message dialog in code rather than from a layout. Builder collects the title, message,
 * buttons and flags, and create() turns them into a vertical LinearLayout of text views above a
 * row of equally wide buttons. Each button calls its listener with the dialog and its BUTTON_
 * constant, then dismisses the dialog. Setters called after create() do not change a dialog
 * already made.
 */
package com.milavan.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Message dialog with an optional title and up to two buttons; a button runs its listener, then
 * closes the dialog.
 */
public class CustomDialog extends Dialog {

    /**
     * A plain Dialog with the default theme; all of its content comes from Builder.create.
     */
    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        public final Context context;
        public CharSequence title;
        public CharSequence message;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        /**
         * This and canceledOnTouchOutside default to true, so unless their setters are called the
         * dialog closes on Back and on an outside tap.
         */
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        /**
         * A drawable resource id. 0 leaves the title without an icon, because
         * setCompoundDrawablesWithIntrinsicBounds treats 0 as none.
         */
        public int titleIcon;
        public boolean global;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The resource overloads resolve the string at once through the builder's context, so an
         * unknown id throws here rather than at create.
         */
        public Builder setTitle(int title) {
            return setTitle(context.getString(title));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            return setMessage(context.getString(message));
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        /**
         * A null text leaves the button out even when a listener is given. A text with a null
         * listener gives a button that only dismisses.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(text), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(text), listener);
        }

        /** An icon before the title (0: none). */
        public Builder setTitleIcon(int titleIcon) {
            this.titleIcon = titleIcon;
            return this;
        }

        /** A global dialog shows over other apps (from a service or the background). */
        public Builder setGlobal(boolean global) {
            this.global = global;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Must run before setContentView, because window features can only be requested before
            // content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Converts 16 dp to pixels; for example, density 2.0 gives 32 px of padding on each
            // side.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            // The icon goes to the left of the title text and appears only when a title is set.
            if (title != null) addText(root, title, 18).setCompoundDrawablesWithIntrinsicBounds(titleIcon, 0, 0, 0);
            if (message != null) addText(root, message, 15);
            // The button row is added even when both texts are null, which leaves an empty row.
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            root.addView(buttons);
            // The negative button is added first, so it sits to the left of the positive one.
            if (negativeText != null) addButton(buttons, dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            if (positiveText != null) addButton(buttons, dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            if (global) {
                // The overlay window type requires Android 8.0 or later, and the app must hold the
                // draw-over-other-apps permission before the dialog is shown.
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
            return dialog;
        }

        private TextView addText(LinearLayout root, CharSequence text, int sp) {
            TextView view = new TextView(context);
            view.setText(text);
            // setTextSize takes scaled pixels, so the sizes 18 and 15 follow the user's font size
            // setting.
            view.setTextSize(sp);
            root.addView(view);
            return view;
        }

        private void addButton(LinearLayout buttons, final CustomDialog dialog, CharSequence text,
                               final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(context);
            // the ids a host looks the buttons up by (DialogActivity's update button)
            button.setId(which == DialogInterface.BUTTON_POSITIVE ? com.milavan.sdk.user.R.id.positiveButton : com.milavan.sdk.user.R.id.negativeButton);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so it still sees the dialog showing.
                    // Dismissing inside the listener as well does no harm.
                    if (listener != null) listener.onClick(dialog, which);
                    dialog.dismiss();
                }
            });
            // Width 0 with weight 1 splits the row evenly: one button fills it, and two share it
            // half and half.
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
