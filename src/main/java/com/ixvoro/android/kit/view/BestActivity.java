package com.ixvoro.android.kit.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.dialog.BaseDialogFragment;
import app.ui.log.LogFragment;

/**
 * Hosts one BaseDialogFragment as its whole content: the one launch() named by the extra
 * "best_fragment_uuid", else a LogFragment for a "logId" extra. With neither it closes.
 */
public class BestActivity extends AppCompatActivity {

    public BaseDialogFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fragment = BaseDialogFragment.fromActivity(this);
        if (fragment == null) {
            fragment = LogFragment.fromActivity2(this);
        }
        if (fragment != null) {
            // the fragment's theme must be set before the window is made
            fragment.attachActivity(this);
        }
        super.onCreate(savedInstanceState);
        if (fragment == null) {
            finish();
            return;
        }
        fragment.replaceContent(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (fragment != null) {
            fragment.handleIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return (fragment != null && fragment.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
