/*
 * Drives two account changes from an Activity: rebinding the Alipay account and changing the phone
 * number. Both start by asking the login service's loadSign for an Alipay authorization, then
 * combine the returned auth code with the primary account's session code. Requests are built as a
 * Chain2 whose mapBackground step runs the request and whose mapUi step hands a boolean to the
 * caller's Action. The phone change can first use checkAlipaySame to confirm that the authorizing
 * Alipay account matches the bound one, and then opens ChangPhoneActivity. Both public entry
 * points return silently when activity is null, and failures reach callers as a string code plus a
 * message.
 */
package com.milavan.login.service;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavan.login.LoginManager;
import com.milavan.login.alipay.BindAlipayContract;
import com.milavan.login.api.AlipayAuthResult;
import com.milavan.login.api.request.ChangeAlipayRequest;
import com.milavan.login.api.request.CheckAlipaySameRequest;
import com.milavan.login.data.Session;
import com.milavan.login.service.callback.Action;
import com.milavan.login.ui.phone.ChangPhoneActivity;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;

import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.EndConsumer;

public class UserInfoChange {
    /**
     * Taken from the LoginManager singleton when the object is built, so it holds whichever login
     * service is registered at that moment.
     */
    public LoginService _service = LoginManager.instance().getLoginService();
    public Activity activity = null;

    public UserInfoChange(Activity activity) {
        this.activity = activity;
    }
    /**
     * 检测支付宝是否相同
     */
    private void checkAlipaySame(final String sCode, String authCode, String aopType, final Action<Boolean> action) {
        // The action gets true only when the response reports data ok and its data is also true;
        // any other result gives false.
        Chain2<TopDataWrap<Boolean>, Void> chain = Chain2.startEmpty()
                .mapBackground(new CheckAlipaySameRequest(sCode,authCode,aopType).startAction())
                .mapUi(new EndConsumer<TopDataWrap<Boolean>>() {
                    @Override
                    public void end(TopDataWrap<Boolean> value) {
                        if (action != null) action.onAction(value.isDataOk() && value.data);
                    }
                });
        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                if(throwable instanceof TopException){
                    TopError error = ((TopException) throwable).topError;
                    if(error != null){
                        // Error text prefers sub_msg and sub_code and falls back to msg and code;
                        // appending "" turns those into strings, so a code of 7 with an empty
                        // sub_code becomes "7", and a null msg arrives as "null".
                        String msg = !TextUtils.isEmpty(error.sub_msg)? error.sub_msg : error.msg + "";
                        String cd = !TextUtils.isEmpty(error.sub_code)? error.sub_code : error.code + "";
                        action.onFail(cd,msg);
                        return ;
                    }
                }
                // Any other throwable, or a TopException without a topError, falls back to the
                // generic code -1000.
                if(action != null) action.onFail("-1000","未知错误，检测支付宝相同失败");
            }
        });
        // The chain is fully built and given its error listener before execute starts it.
        chain.execute();
    }

    /**
     * Rebinds the Alipay account: after authorization succeeds, it submits the new auth code with
     * the current session code and reports the server's boolean result through callback.
     */
    public void changeAlipay(final Action<Boolean> callback){
        if(activity == null) return;
        _service.loadSign(new BindAlipayContract.GetAuthCallback(activity) {
            @Override
            public void onAuthSuccess(AlipayAuthResult authResult) {
                // A missing or empty auth code fails with -1103, and a missing session or primary
                // account fails with -1102; in both cases no request is sent.
                if (authResult != null && !TextUtils.isEmpty(authResult.getAuthCode())) {
                    Session session = LoginManager.instance().getSession();
                    if(session == null || session.getPrimaryAccount() == null){
                        if(callback != null) callback.onFail("-1102","缺少登录Session");
                        return ;
                    }
                    String sessionCode = session.getPrimaryAccount().sessionDO.session_code;
                    //发起更换支付宝的请求
                    Chain2<TopDataWrap<Boolean>, Void> chain = Chain2.startEmpty()
                            .mapBackground(new ChangeAlipayRequest(sessionCode,authResult.getAuthCode()).startAction())
                            .mapUi(new EndConsumer<TopDataWrap<Boolean>>() {
                                @Override
                                public void end(TopDataWrap<Boolean> value) {
                                    if (callback != null) callback.onAction(value.isDataOk() && value.data);
                                }
                            });
                    chain.filter(new ErrorListener() {
                        @Override
                        public void onError(Throwable throwable) {
                            if(throwable instanceof TopException){
                                TopError error = ((TopException) throwable).topError;
                                if(error != null){
                                    String msg = !TextUtils.isEmpty(error.sub_msg)? error.sub_msg : error.msg + "";
                                    String cd = !TextUtils.isEmpty(error.sub_code)? error.sub_code : error.code + "";
                                    if(callback != null) callback.onFail(cd,msg);
                                    return ;
                                }
                            }
                            if(callback != null) callback.onFail("-1000","验证支付宝失败");
                        }
                    });
                    chain.execute();
                } else {
                    if(callback != null) callback.onFail("-1103","缺少登录AuthCode");
                }
            }

            @Override
            public void onRequestError(int errorCode, String errorMessage) {
                // Authorization errors pass straight through, with the integer code turned into
                // its decimal string.
                if(callback != null) callback.onFail(errorCode + "", errorMessage);
            }
        });
    }
    /**
     * When isAlipay is false, the phone change opens at once. Otherwise the user authorizes with
     * Alipay, and the change opens only if checkAlipaySame, called with aopType "1", confirms the
     * same account. A missing session shows a long Toast and returns without calling callback.
     */
    public void changeMobile(final boolean isAlipay, final Action<Session> callback){
        if(activity == null) return;
        Session session = LoginManager.instance().getSession();
        if(session == null || session.getPrimaryAccount() == null){
            Toast.makeText(activity,"客户端session为空",Toast.LENGTH_LONG).show();
            return ;
        }
        final String sessionCode = session.getPrimaryAccount().sessionDO.session_code;
        if(!isAlipay){ //跳过支付宝，直接进入修改手机号
            changeMobile(sessionCode,callback);
            return ;
        }
        _service.loadSign(new BindAlipayContract.GetAuthCallback(activity) {
            @Override
            public void onAuthSuccess(AlipayAuthResult authResult) {
                // If the auth result or its auth code is missing, this branch ends without
                // invoking callback.
                if (authResult != null && !TextUtils.isEmpty(authResult.getAuthCode())) {
                    //检测相同
                    checkAlipaySame(sessionCode, authResult.getAuthCode(), "1",new Action<Boolean>() {
                        @Override
                        public void onFail(String sCode, String sMsg) {
                            if(callback != null) callback.onFail(sCode,sMsg);
                        }
                        @Override
                        public void onAction(Boolean value) {
                            // A false result fails with -1000 and a mismatch message, so the phone
                            // screen is not opened.
                            if (value) { //支付宝前后相同，修改号码
                                changeMobile(sessionCode,callback);
                            }else{
                                if(callback != null) callback.onFail("-1000","您使用的支付宝与绑定的支付宝不一致，请检查支付宝账号是否正确！");
                            }
                        }
                    });
                }
            }

            @Override
            public void onRequestError(int errorCode, String errorMessage) {
                if (callback != null) {
                    // An empty error message is replaced with a default text saying the Alipay
                    // signature could not be obtained.
                    callback.onFail(errorCode + "",TextUtils.isEmpty(errorMessage) ? "获取支付宝加签失败！" : errorMessage);
                }
            }
        });

    }


    /**
     * Opens ChangPhoneActivity with the session code and true. On success the returned string is
     * ignored, and callback receives LoginManager's session as read at completion time, not the
     * one captured before the change.
     */
    private void changeMobile(String sessionCode,final Action<Session> callback) {
        ChangPhoneActivity.action(activity,sessionCode, true, new Action<String>() {
            @Override
            public void onFail(String sCode, String sMsg) {
                if(callback != null) callback.onFail(sCode,sMsg);
            }

            @Override
            public void onAction(String value) {
                if(callback != null) callback.onAction(LoginManager.instance().getSession());
            }
        });
    }
}
