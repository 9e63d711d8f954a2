/*
 * Starts an external scan screen from a URI and delivers its result to the Weex page as the global
 * event SCAN_RESULT_DATA. startScan launches the activity and then registers a local broadcast
 * receiver for the zbarscan action. That receiver removes itself on the first broadcast, so each
 * call produces at most one event.
 */
package com.milavan.one.hybrid.common.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CNCZbarScan extends WXModule {
    public static final String TAG = "CNCZbarScan";

    private BroadcastReceiver mScanReceiver;

    //调用zbar扫码
    @JSMethod(uiThread = true)
    public void startScan(String params, final JSCallback callback) {
        // Empty params launch nothing and register nothing.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        Uri uriData = Uri.parse(params);
        Intent intent = new Intent();
        intent.setData(uriData);
        Log.i(TAG, "scan uri : "+uriData);
        // The intent carries only the URI, so the activity that opens is whichever one handles
        // that URI.
        mWXSDKInstance.getContext().startActivity(intent);

        //注册广播接收
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mWXSDKInstance.getContext());
        // A receiver left from an earlier unanswered scan is removed, so two listeners never both
        // fire.
        if (mScanReceiver != null) {
            manager.unregisterReceiver(mScanReceiver);
        }
        mScanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                manager.unregisterReceiver(this);
                Serializable serializableExtra = intent.getSerializableExtra("SCAN_RESULT_DATA");
                Log.i(TAG, "scan broadcast data : "+serializableExtra);
                // A broadcast without the extra still uses up the receiver but fires no event.
                if (serializableExtra != null) {
                    Map<String, Object> castMap = new HashMap<String, Object>();  //仅包含一个对象的map
                    castMap.put("json", serializableExtra);
                    mWXSDKInstance.fireGlobalEventCallback("SCAN_RESULT_DATA", castMap);
                }
            }
        };
        manager.registerReceiver(mScanReceiver, new IntentFilter("com.milavan.wireless.action.zbarscan"));

    }
}
