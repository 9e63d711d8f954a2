/*
 * ACCS service registered under "yima" in ACCSPushManager.serviceMap; onData passes non-null
 * payloads to ACCSPushManager.dispatchMessage, and the other callbacks only log.
 */
package com.milavan.sdk.user.push;

import com.milavan.sdk.common.util.Log;
import com.taobao.accs.base.TaoBaseService;

import java.util.Arrays;

public class ACCSService extends TaoBaseService {
    public final static String TAG = "ACCSService";

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        Log.i(TAG, "ACCS -------> serviceId: " + serviceId + " ,userId: " + errorCode + " ,errorCode: " + errorCode + " ,info: " + extraInfo);
    }

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) {
        // A null payload is logged nowhere and dispatched to no listener.
        if (data != null) {
            Log.i(TAG, "ACCS -------> serviceId:" + serviceId + " , userId:" + userId + " , dataId: " + dataId + ", data len: " + data.length + " ,info: " + extraInfo);
            ACCSPushManager.dispatchMessage(data, userId);
        }
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] data, ExtraInfo extraInfo) {
        // Arrays.toString prints numeric byte values, and prints "null" for a null array.
        Log.i(TAG, "ACCS -------> serviceId: " + serviceId + " ,dataId: " + dataId + " ,errorCode: " + errorCode + " ,response: " + Arrays.toString(data) + " ,info: " + extraInfo);
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
        Log.i(TAG, "ACCS -------> serviceId: " + serviceId + " ,errorCode: " + errorCode + " ,info: " + extraInfo);
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        Log.i(TAG, "ACCS -------> serviceId: " + serviceId + " ,errorCode: " + errorCode + " ,info: " + extraInfo);
    }
}
