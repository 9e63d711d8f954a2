/*
 * Carries out the network and Alipay SDK steps for binding, unbinding and phone-change checks, and
 * reports each outcome to the presenter given through setPresenter. loadSign fetches a sign
 * string, and the presenter passes it back into requestAuth. requestAuth runs the blocking
 * AuthTask on a new thread and posts the raw result to mHandler, which parses it and reports
 * success or failure. The presenter then calls requestBind, requestUnbind or checkChangePhone with
 * that auth result; each sends one request and passes its response or error message back.
 * setPresenter must come before any of these, because every callback uses presenter.
 */
package com.milavan.sdk.user.profile.statement;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.alipay.BindAlipayRequest;
import com.milavan.sdk.user.api.alipay.BindAlipayResponse;
import com.milavan.sdk.user.api.alipay.GetAlipaySignRequest;
import com.milavan.sdk.user.api.alipay.UnBindAlipayRequest;
import com.milavan.sdk.user.api.mobilebind.CheckMobileCanChangeRequest;
import com.milavan.sdk.user.entity.AlipayAuthResult;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.EndConsumer;
import flow.func.TransformFunction;

import java.util.TreeMap;
import java.util.UUID;

public class BindAlipayModel implements BindAlipayContract.Model {

    public static final String TAG = "BindAlipayModel";
    /**
     * Message code that marks an auth result in mHandler; messages with other codes are ignored.
     */
    public static final int SDK_AUTH_FLAG = 1;

    /**
     * Target of every result callback in this model; it must be set before any request starts.
     */
    public BindAlipayContract.Presenter presenter;


    /**
     * The no-argument Handler binds to the Looper of the thread that creates this model, so
     * results posted from the auth thread are handled on that thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG:
                    try {
                        String jsonResult = (String) msg.obj;
                        Log.i(TAG, "allipay auth: " + jsonResult);

                        // Parses the raw result string returned by AuthTask.
                        AlipayAuthResult authResult = new AlipayAuthResult(jsonResult);

                        // Counts as success only when the status equals "9000" and the code equals
                        // "200"; any other pair goes to onAuthFailed with the memo. An exception
                        // from parsing or from a callback is only printed, so the presenter then
                        // gets no call.
                        if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                            presenter.onAuthSuccess(authResult);
                        } else {
                            presenter.onAuthFailed(authResult.getMemo());
                            Log.w(TAG, "Alipay authResult: " + authResult);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A TreeMap keeps the keys in sorted order, so "method" always comes before "target_id".
     */
    private TreeMap<String, String> getSignParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.alipay.auth.sign");
        params.put("target_id", UUID.randomUUID().toString());
        return params;
    }

    @Override
    public void loadSign() {

        // Each sign request carries a fresh random UUID. The data string of the response is the
        // sign; it is given to the presenter and also returned from the transform.
        Chain2 chain = Chain2.startEmpty().mapBackground(new GetAlipaySignRequest(UUID.randomUUID().toString()).startAction())
              .mapUi(new TransformFunction<TopDataWrap<String>, String>() {
                  @Override
                  public String call(TopDataWrap<String> stringTopDataWrap) {
                      String sign = stringTopDataWrap.data;
                      presenter.onSignSuccess(sign);
                      return sign;
                  }
              });
        // Any failure in the chain is turned into a readable message by the shared API exception
        // handler and reported as a sign failure.
        chain.filter(new ErrorListener() {
                  @Override
                  public void onError(Throwable error) {
                      String errorMsg = ApiHandler.createExceptionHandler(false).handleException(error).getErrorMsg();
                      presenter.onSignFailed(errorMsg);
                  }
              });
        chain.execute();
    }

    @Override
    public void requestAuth(final Activity activity, final String sign) {

        Log.i(TAG, "支付宝拉起SDK： " + sign);
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                android.os.Process.setThreadPriority(10);
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口，获取授权结果
                String authResult = authTask.auth(sign, false);
                // The raw result string travels as the message object, tagged with SDK_AUTH_FLAG.
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = authResult;
                // Hands the result from the auth thread to the thread mHandler is bound to.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        // Each call starts its own thread.
        authThread.start();
    }

    @Override
    public void requestBind(final AlipayAuthResult alipayAuthResult) {
        // Sends the auth code. When the response's biz_success is true, the user info in biz_data
        // goes to onBoundSuccess; when it is false, the error object courier_error_dto goes to
        // onBoundFailed.
        Chain2 chain = Chain2.startEmpty().mapBackground(new BindAlipayRequest(alipayAuthResult.getAuthCode()).startAction())
              .consumeUi(new EndConsumer<TopDataWrap<BindAlipayResponse>>() {
                  @Override
                  public void end(TopDataWrap<BindAlipayResponse> bindAlipayResponseTopDataWrap) {
                      if (bindAlipayResponseTopDataWrap.data.biz_success) {
                          presenter.onBoundSuccess(bindAlipayResponseTopDataWrap.data.biz_data);
                      } else {
                          presenter.onBoundFailed(bindAlipayResponseTopDataWrap.data.courier_error_dto);
                      }
                  }
              });
        chain.filter(new ErrorListener() {
                  @Override
                  public void onError(Throwable error) {
                      String errorMsg = ApiHandler.createExceptionHandler(false).handleException(error).getErrorMsg();
                      // The error message is wrapped in a HighLightError, so the presenter handles
                      // server-side and request failures in the same onBoundFailed.
                      presenter.onBoundFailed(new HighLightError(errorMsg));
                  }
              });
        chain.execute();
    }

    @Override
    public void requestUnbind(AlipayAuthResult alipayAuthResult) {
        // A data value of true means the unbind succeeded; false passes the wrapper's
        // status_message to onUnboundFailed.
        Chain2 chain = Chain2.startEmpty().mapBackground(new UnBindAlipayRequest(alipayAuthResult.getAuthCode()).startAction())
              .consumeUi(new EndConsumer<TopDataWrap<Boolean>>() {
                  @Override
                  public void end(TopDataWrap<Boolean> topDataWrap) {
                      if (topDataWrap.data) {
                          presenter.onUnboundSuccess();
                      } else {
                          presenter.onUnboundFailed(topDataWrap.status_message);
                      }
                  }
              });
        chain.filter(new ErrorListener() {
                  @Override
                  public void onError(Throwable error) {
                      String errorMsg = ApiHandler.createExceptionHandler(false).handleException(error).getErrorMsg();
                      presenter.onUnboundFailed(errorMsg);
                  }
              });
        chain.execute();

    }

    @Override
    public void checkChangePhone(AlipayAuthResult alipayAuthResult) {
        // Whatever data string comes back is passed on as the code; no success flag is checked
        // here.
        Chain2 chain = Chain2.startEmpty().mapBackground(new CheckMobileCanChangeRequest(alipayAuthResult.getAuthCode()).startAction())
              .consumeUi(new EndConsumer<TopDataWrap<String>>() {
                  @Override
                  public void end(TopDataWrap<String> stringTopDataWrap) {
                      presenter.onPhoneCheckSuccess(stringTopDataWrap.data);
                  }
              });
        chain.filter(new ErrorListener() {
                  @Override
                  public void onError(Throwable error) {
                      String errorMsg = ApiHandler.createExceptionHandler(false).handleException(error).getErrorMsg();
                      presenter.onPhoneCheckFailed(errorMsg);
                  }
              });
        chain.execute();
    }

    @Override
    public void setPresenter(BindAlipayContract.Presenter presenter) {
        // Links this model to its presenter.
        this.presenter = presenter;
    }
}
