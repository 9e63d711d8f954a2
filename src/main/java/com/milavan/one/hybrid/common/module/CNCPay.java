/*
 * Bridges Alipay payment and Alipay account authorization to Weex and H5 pages. Each entry point
 * wraps its bridge reply in an IHybridCallback and passes it to one of two private workers, doPay
 * or getAuthCode. Each worker runs the blocking Alipay SDK call on a newly started thread and
 * reports one success or failure response. The callbacks therefore run on that worker thread, not
 * on the caller's thread. The H5 handler chooses the worker by action name, but only after it has
 * a non-empty "param" string.
 */
package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.milavan.login.api.AlipayAuthResult;
import com.milavan.one.hybrid.common.model.PayResult;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CNCHybridModule
public class CNCPay extends BaseCNCHybridModule {

    /**
     * These are instance fields, not static. They are still constant variables because they are
     * final and set from literals, so onH5Event can use them as switch case labels.
     */
    public final String ACTION_GETAUTHCODE = "getAuthCode";

    public final String ACTION_PAY = "doPay";

    @JSMethod
    public void doPay(String paySign, final JSCallback jsCallback) {
        try {
            // The try covers only the start of the worker thread. Exceptions thrown later inside
            // the thread's run method are not caught here.
            doPay(paySign, new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    sendResultToWeex(jsCallback, response);
                }
            });
        } catch (Exception e) {
            handleWeexException(e, jsCallback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> list = new ArrayList<String>();
        // Both actions arrive at the same onH5Event and are told apart there by getH5Method.
        list.add(ACTION_GETAUTHCODE);
        list.add(ACTION_PAY);
        return list;
    }

    @JSMethod
    public void getAuthCode(String authSign, final JSCallback jsCallback) {
        try {
            getAuthCode(authSign, new IHybridCallback() {
                @Override
                public void onResult(HybridResponse response) {
                    sendResultToWeex(jsCallback, response);
                }
            });
        } catch (Exception e) {
            handleWeexException(e, jsCallback, HybridResponse.newFailResponse(1006, "Native-Exception!"));
        }

    }

    @Override
    public boolean onH5Event(H5Event event, final H5BridgeContext bridgeContext) {

        // Both actions read their signed string from the same "param" key. An empty or missing
        // value fails with 1004 and returns false before the action name is checked.
        final String paySign = getStringFromH5Data(event, "param");
        if (TextUtils.isEmpty(paySign)) {
            sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1004, "sign string is empty!"));
            return false;
        }
        // If the action matches neither case, nothing is sent, but the method still returns true.
        switch (getH5Method(event)) {
            case ACTION_GETAUTHCODE:
                getAuthCode(paySign, new IHybridCallback() {
                    @Override
                    public void onResult(HybridResponse response) {
                        sendResultToH5(bridgeContext, response);
                    }
                });
                break;
            case ACTION_PAY:
                doPay(paySign, new IHybridCallback() {
                    @Override
                    public void onResult(HybridResponse response) {
                        sendResultToH5(bridgeContext, response);
                    }
                });
        }
        return true;

    }

    /**
     *
     * 支付宝支付业务
     */
    private void doPay(final String payInfo, final IHybridCallback callback) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(payInfo, true);

                // PayResult wraps the raw map so resultStatus can be read. On success the whole
                // raw map is returned as data. For any other status, the status string is used as
                // both the failure code and the message.
                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    callback.onResult(HybridResponse.newSuccessResponse(
                            result
                    ));
                } else {
                    callback.onResult(HybridResponse.newFailResponse(
                            resultStatus,
                            resultStatus
                    ));
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     *
     * 支付宝账户授权业务
     */
    private void getAuthCode(final String authInfo, final IHybridCallback callback) {
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // Lowers this worker thread's priority before the blocking auth call.
                android.os.Process
                        .setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(getActivity());
                // 调用授权接口，获取授权结果
                String result = authTask.auth(authInfo, false);

                Map<String, String> d = new HashMap<>();

                // AlipayAuthResult parses the raw result string. Success needs both the status
                // check and the result-code check below, and the success reply carries only
                // "authCode".
                AlipayAuthResult authResult = new AlipayAuthResult(result);
                String resultStatus = authResult.getResultStatus();

                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    callback.onResult(HybridResponse.newSuccessResponseWithKV(
                            "authCode", authResult.getAuthCode()
                    ));
                } else {
                    // 其他状态值则为授权失败
                    callback.onResult(HybridResponse.newFailResponse(
                            authResult.getResultCode(),
                            authResult.getResultStatus()
                    ));
                }
            }
        };

        // Each request starts a new thread, and nothing joins or keeps a reference to it.
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

}
