/*
 * Builds a scrollable, selectable text view in code, with no layout resource, and fills it with
 * the crash report passed in the launching intent.
 */
package com.milavan.sdk.common.bug;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the stack trace of a crash (extra "exceptionMsg"), as DefaultUncaughtHandler reports it.
 */
public class BugReportActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // 16 dp converted to pixels; at a density of 2.0 that gives 32 px of padding on each side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextIsSelectable(true);
        text.setText(getIntent().getStringExtra("exceptionMsg"));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
        setTitle("程序异常");
    }
}
