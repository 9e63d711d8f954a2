/*
 * Centres a single message text in a layout whose whole area is clickable. A tap passes the tapped
 * view to the registered retry callback, and does nothing while no callback is set.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A load error with its message; a tap on it retries.
 */
public class LoadingErrorView extends LinearLayout {

    public interface LoadRetry {
        void loadRetry(View v);
    }

    public final TextView messageView;
    public LoadRetry loadRetry;

    public LoadingErrorView(Context context) {
        this(context, null);
    }

    public LoadingErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        addView(messageView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time, so setCallBack can be called before or after
                // the view is shown, and replacing it takes effect on the next tap.
                if (loadRetry != null) {
                    loadRetry.loadRetry(v);
                }
            }
        });
    }

    public void setErrorMessage(String message) {
        messageView.setText(message);
    }

    public void setCallBack(LoadRetry loadRetry) {
        this.loadRetry = loadRetry;
    }
}
