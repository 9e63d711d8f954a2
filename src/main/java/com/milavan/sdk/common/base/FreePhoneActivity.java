/*
 * Runs a call screen for one order: onCreate reads the order id and sender name from the intent,
 * draws the name and a round avatar, starts the phone animation, then posts a call request for
 * that order. When the request succeeds, a call-state listener is registered, and a ringing phone
 * closes the screen 2000 ms later. When it fails, a toast appears and the same delayed close is
 * posted. The cancel button posts a cancel request for the same order and closes the screen
 * whatever the reply. mHandler and mFinishRunnable carry every delayed close, and onDestroy
 * removes the pending close and unregisters the listener.
 */
package com.milavan.sdk.common.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.MessageUtils;
import com.milavan.sdk.common.util.ScreenUtils;
import com.milavan.sdk.common.widget.TextDrawable;
import com.milavan.sdk.user.R;

import java.util.TreeMap;

import org.json.JSONObject;

public class FreePhoneActivity extends CPBaseFragmentActivity implements View.OnClickListener {

    public static final String TAG = "FreePhoneActivity";

    /**
     * Delay in milliseconds between a failed call request, or the phone starting to ring, and the
     * screen closing.
     */
    public static final int TIME_DELAY_FINISH = 2000;

    /**
     * Intent extra keys; an empty or missing order id makes initDatas call finish(), while the
     * sender name only feeds the title text and the avatar.
     */
    public static final String INTENT_ACTION_ORDER_ID = "intent.action.order_id";
    public static final String INTENT_ACTION_SENDER_NAME = "intent.action.sender_name";
    public ImageView mImgAvator;
    public TextView mTvName;
    public Button mBtnCancel;
    public String mOrderId;
    public ImageView mImgPhone;
    public String mSenderName;

    /**
     * Created with no arguments, so it posts to the looper of the thread that builds the activity,
     * and mFinishRunnable runs there.
     */
    public Handler mHandler = new Handler();
    private MyPhoneStateListener mPhoneStateListener;
    public boolean isConnected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_activity_free_phone);
        initDatas();
        initViews();
        initEvents();
        // The call request goes out last, after mOrderId is read and the views exist, because its
        // callbacks use that id and can close the screen.
        callFreePhone();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a delayed close that is still pending, so it does not run after the activity is
        // gone.
        mHandler.removeCallbacks(mFinishRunnable);
        if (mPhoneStateListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // LISTEN_NONE stops call-state callbacks to the listener; it is nulled so a second
            // destroy pass skips this block.
            telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mPhoneStateListener = null;
        }
    }

    public Runnable mFinishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    private void callFreePhone() {
        // getRequestParams(false) selects the call method rather than the cancel method.
        Request request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_grasp_order_call_response", getRequestParams(false), new CPJsonObjectRequest.RequestHandler() {

            @Override
            public void onResponseSuccess(JSONObject response) {
                isConnected = true;
                Log.d(TAG, response.toString());
                // The call-state listener is only registered after the server accepts the call, so
                // ringing closes the screen only for an accepted call.
                createPhoneListener();
            }

            @Override
            public void onResponseFailed(SimpleMsg errorMsg) {
                MessageUtils.showToast(errorMsg.getMsg());
                // The failure message is shown first, and the screen closes TIME_DELAY_FINISH
                // (2000 ms) later rather than at once.
                mHandler.postDelayed(mFinishRunnable, TIME_DELAY_FINISH);
            }
        });
        // Turning off the cache makes Volley send the request to the server each time instead of
        // answering it from a stored response.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    private void initEvents() {
        mBtnCancel.setOnClickListener(FreePhoneActivity.this);
    }

    private void initViews() {
        mImgAvator = (ImageView) findViewById(R.id.img_avator);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvName.setText(mSenderName);
        // The avatar shows at most the last two characters of the sender name
        String textToShow = "";
        // Example: a sender name "abcde" (length 5) gives substring(3) = "de"; "ab" is used as is;
        // a null or empty name leaves the avatar text empty.
        if(!TextUtils.isEmpty(mSenderName)) {
        	if(mSenderName.length() > 2) {
        		textToShow = mSenderName.substring(mSenderName.length()-2);
        	} else {
        		textToShow = mSenderName;
        	}
        }
        TextDrawable drawable = TextDrawable.builder().beginConfig()
   		 	.withBorder(4).withBorderColor(Color.WHITE)
   		 	.fontSize(ScreenUtils.dip2px(14))
            .toUpperCase()
            .endConfig()
            .buildRound(textToShow, Color.BLUE);
        mImgAvator.setImageDrawable(drawable);
        mImgPhone = (ImageView) findViewById(R.id.img_phone);
        // The background of img_phone in the layout must be an AnimationDrawable, or this cast
        // throws ClassCastException.
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImgPhone.getBackground();
        mAnimationDrawable.start();
    }

    private void initDatas() {
        mOrderId = getIntent().getStringExtra(INTENT_ACTION_ORDER_ID);
        // An order id is needed for both requests, so a missing one closes the screen.
        if(TextUtils.isEmpty(mOrderId)) {
            finish();
        }
        mSenderName = getIntent().getStringExtra(INTENT_ACTION_SENDER_NAME);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            hangOutCall();
        }
    }

    private void hangOutCall() {
    	// getRequestParams(true) selects the cancel method; both the success and the failure
    	// branch finish the activity, so the cancel button always closes it.
    	Request request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_grasp_order_call_cancel_response", getRequestParams(true), new CPJsonObjectRequest.RequestHandler() {

            @Override
            public void onResponseSuccess(JSONObject response) {
                Log.d(TAG, response.toString());
                FreePhoneActivity.this.finish();
            }

            @Override
            public void onResponseFailed(SimpleMsg errorMsg) {
                MessageUtils.showToast(errorMsg.getMsg());
                FreePhoneActivity.this.finish();
            }
        });
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    /**
     * Example: with isCancle true and order id "42", the map is
     * {method=milavan.yima.grasp.order.call.cancel, order_id=42}; TreeMap keeps the keys in sorted
     * order.
     */
    private TreeMap<String, String> getRequestParams(boolean isCancle) {
    	TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("method", isCancle ?"milavan.yima.grasp.order.call.cancel" :"milavan.yima.grasp.order.call");
		params.put("order_id", mOrderId);
		return params;
    }

    private void createPhoneListener() {
        TelephonyManager telephonyManager =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        mPhoneStateListener = new MyPhoneStateListener();
        telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only the RINGING state posts the delayed close; IDLE and OFFHOOK changes are
            // ignored.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                mHandler.postDelayed(mFinishRunnable, TIME_DELAY_FINISH);
            }
        }
    }
}
