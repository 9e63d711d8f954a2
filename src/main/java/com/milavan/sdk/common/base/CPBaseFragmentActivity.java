package com.milavan.sdk.common.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.milavan.sdk.CourierSDK;

/**
 * The SDK's plain activity base: kept in the SDK's activity list while it lives, so that
 * CourierSDK.finishActivityAll closes it too.
 */
public class CPBaseFragmentActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CourierSDK.instance().activityPush(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CourierSDK.instance().activityPop(this);
    }
}
