/*
 * Drives a verification-code screen. onCreate binds the shared layout's views, routes clicks to
 * this activity, and then calls the subclass's initViews. Clicks on the send and submit buttons go
 * to the abstract clickSend and clickSubmit methods. After a subclass calls startCounter, the
 * handler fires once a second, counting countSeconds down on the send button until it reaches
 * zero; then the button is re-enabled and the counter is reset. onDestroy drops any pending ticks.
 */
package com.milavan.sdk.user.account.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.util.Phones;
import com.milavan.sdk.user.R;

public abstract class AbstractCheckCodeActivity extends ToolbarActivity implements View.OnClickListener {

    public static final int WAIT_SECONDS = 60;
    /**
     * The number of seconds left in the resend countdown. startCounter and the handler share it,
     * and the handler resets it to WAIT_SECONDS at zero so the next countdown starts full.
     */
    public int countSeconds = WAIT_SECONDS;

    public EditText phoneInput;
    public EditText codeInput;
    public TextView label1;
    public TextView label2;
    public TextView label3;
    public LinearLayout phoneLayout;
    public LinearLayout codeLayout;
    public TextView phoneLabel;
    public TextView codeLabel;
    public Button sendButton;
    public Button submitButton;
    public TextView agreementLink;

    public abstract void initViews();

    public abstract void clickSend(View view);

    public abstract void clickSubmit(View view);

    /**
     * Each message decrements before it checks. startCounter shows 60, the first tick shows 59,
     * and so on; the tick that takes 1 to 0 re-enables the button. The button therefore stays
     * disabled for about 60 seconds.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countSeconds--;
            if(countSeconds > 0) {
                sendButton.setText(countSeconds + "秒后重发");
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                countSeconds = WAIT_SECONDS;
                sendButton.setEnabled(true);
                sendButton.setText(R.string.account_code_send);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // findViews has to run before initViews, because subclasses use these fields in their
        // initViews.
        findViews();
        initViews();
    }

    private void findViews() {
        label1 = findViewById(R.id.label1);
        label2 = findViewById(R.id.label2);
        label3 = findViewById(R.id.label3);
        phoneLayout = findViewById(R.id.phoneLayout);
        phoneLabel = findViewById(R.id.phoneLabel);
        phoneInput = findViewById(R.id.phoneInput);
        codeLayout = findViewById(R.id.codeLayout);
        codeLabel = findViewById(R.id.codeLabel);
        codeInput = findViewById(R.id.codeInput);
        sendButton = findViewById(R.id.sendButton);
        submitButton = findViewById(R.id.submitButton);
        agreementLink = findViewById(R.id.agreementLink);

        // All four clickable views share this activity as their listener, and onClick tells them
        // apart by identity.
        sendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        label3.setOnClickListener(this);
        agreementLink.setOnClickListener(this);
    }

    /**
     * Call this only after a code has been sent. It disables resending and schedules the first
     * one-second tick, which starts the handler's chain of self-rescheduling messages.
     */
    public void startCounter() {
        sendButton.setEnabled(false);
        sendButton.setText(countSeconds + "秒后重发");
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    public void enableSubmit(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    public void hideLabel1() {
        label1.setVisibility(View.GONE);
    }

    public void hideLabel2() {
        label2.setVisibility(View.GONE);
    }

    public void showLabel3() {
        label3.setVisibility(View.VISIBLE);
    }

    public void hidePhoneLayout() {
        phoneLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if(view == sendButton) {
            clickSend(view);
        } else if(view == submitButton) {
            clickSubmit(view);
        } else if(view == label3) {
            // ACTION_VIEW with a tel: URI opens the dialer with the number filled in, but does not
            // place the call.
            String phone = Phones.getCoustomerPhoneNumber();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone));
            startActivity(intent);
        } else if(view == agreementLink) {
            Phoenix.navigation(this, "user_protocol").start();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_check_code;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A null token removes every pending message, which stops the handler from touching
        // sendButton after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
