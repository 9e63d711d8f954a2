/*
 * Performs the network and Alipay SDK work of the bind flow and reports each result to the
 * presenter. loadSign fetches a signed request, requestAuth passes it to the Alipay AuthTask on a
 * worker thread and posts the raw result to mHandler, and requestBind or requestUnbind send the
 * resulting auth code with the presenter's session. Network calls run through Chain2 chains, with
 * the request in the background and the result on the UI thread. setPresenter must be called
 * before any of these, since every path dereferences presenter.
 */
package com.milavan.login.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.milavan.login.api.AlipayAuthResult;
import com.milavan.login.api.HighLightError;
import com.milavan.login.api.request.BindAlipayRequest;
import com.milavan.login.api.request.GetAlipaySignRequest;
import com.milavan.login.api.request.UnBindAlipayRequest;
import com.milavan.login.api.response.BindAlipayResponse;
import com.milavan.android.log.CNLog;
import com.milavan.sdk.top.model.TopDataWrap;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.EndConsumer;
import flow.func.TransformFunction;

import java.util.UUID;

public class BindAlipayModel implements BindAlipayContract.Model {
    public static final String TAG = "BindAlipayModel";
    public BindAlipayContract.Presenter presenter;

    public static final int SDK_AUTH_FLAG = 0x01;
    /**
     * Created with no Looper argument, so it delivers on the thread that built this model; the
     * presenter builds it in onCreate, so SDK results reach the presenter on the main thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    try {
                        String rawResult = (String) msg.obj;
                        CNLog.i("allipay auth: "+rawResult);
                        AlipayAuthResult authResult = new AlipayAuthResult(rawResult);
                        String resultStatus = authResult.getResultStatus();
                        // Success needs both status "9000" and result code "200"; "6001" counts as
                        // a cancel, and any other status, including 9000 with a different code,
                        // counts as a failure.
                        if (TextUtils.equals(resultStatus, "9000")
                                && TextUtils.equals(authResult.getResultCode(), "200")) {
                            presenter.onAuthSuccess(authResult);
                        } else if(TextUtils.equals(resultStatus, "6001")) {
                            presenter.onAuthCancel(authResult.getMemo());
                            CNLog.w("Alipay authResult: "+authResult);
                        }else{//其他情况均视为失败并记录
                            presenter.onAuthFailed(authResult.getMemo());
                            CNLog.w("Alipay authResult: "+authResult);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void loadSign() {
        // Each call sends a fresh random UUID with the sign request.
        Chain2 chain=Chain2.startEmpty().
                mapBackground(new GetAlipaySignRequest(UUID.randomUUID().toString()).startAction()).
                mapUi(new TransformFunction<TopDataWrap<String>, String>() {
                    @Override
                    public String call(TopDataWrap<String> stringTopDataWrap) {
                        String str=stringTopDataWrap.data;
                        presenter.onSignSuccess(str);
                        return str;
                    }
                });
        // Any failure in the chain ends the flow through onSignFailed with the throwable's
        // message, which may be null.
        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                String msg=e.getMessage();
                presenter.onSignFailed(msg);
            }
        });

        chain.execute();

    }

    @Override
    public void requestAuth(final Activity activity, final String sign) {
        CNLog.i("支付宝拉起SDK： "+sign);
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // AuthTask.auth blocks until the user leaves the Alipay screen, so it runs on its
                // own thread at background priority instead of the UI thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                AuthTask task = new AuthTask(activity);
                String result = task.auth(sign,false);
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                // Hands the raw result string to mHandler, which parses it on the handler's
                // thread.
                mHandler.sendMessage(msg);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    @Override
    public void requestBind(AlipayAuthResult resp) {
        Chain2 chain=Chain2.startEmpty().
                mapBackground(new BindAlipayRequest(resp.getAuthCode(),presenter.getSession()).startAction()).
                consumeUi(new EndConsumer<TopDataWrap<BindAlipayResponse>>() {
                    @Override
                    public void end(TopDataWrap<BindAlipayResponse> response) {
                        // On business failure the server's error object goes to onBoundFailed, so
                        // the presenter can check whether certification is missing.
                        if(response.data.biz_success){
                            //绑定成功, 请进行下一步操作
                            presenter.onBoundSuccess(response.data.biz_data);
                        }else {
                            //错误信息
                            HighLightError highLightError=response.data.courier_error_dto;
                            presenter.onBoundFailed(highLightError);
                        }
                    }
                });
        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                // Transport errors are wrapped in a HighLightError so both failure kinds share one
                // path.
                presenter.onBoundFailed(new HighLightError(e));
            }
        });
        chain.execute();
    }

    @Override
    public void requestUnbind(AlipayAuthResult resp) {
        Chain2 chain=Chain2.startEmpty().
                mapBackground(new UnBindAlipayRequest(resp.getAuthCode(),presenter.getSession()).startAction()).
                consumeUi(new EndConsumer<TopDataWrap<Boolean>>() {
                    @Override
                    public void end(TopDataWrap<Boolean> booleanTopDataWrap) {

                        // A false payload reports the response's status_message as the failure
                        // text.
                        if(booleanTopDataWrap.data){
                            presenter.onUnboundSuccess();
                        }else {
                            presenter.onUnboundFailed(booleanTopDataWrap.status_message);
                        }
                    }
                });
        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                String msg=e.getMessage();
                presenter.onUnboundFailed(msg);
            }
        });
        chain.execute();

    }

    @Override
    public void setPresenter(BindAlipayPresenter presenter) {

        this.presenter = presenter;
    }
}
