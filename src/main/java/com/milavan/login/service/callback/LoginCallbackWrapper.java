/*
 * Wraps a login callback so that each outcome is logged, forwarded to the wrapped callback if one
 * is present, and followed by LoginManager.finishLogin. Exceptions thrown while forwarding are
 * caught and logged with their stack trace, so finishLogin still runs after onCancel, onFail and
 * onSuccess alike.
 */
package com.milavan.login.service.callback;

import android.util.Log;

import com.milavan.login.LoginManager;
import com.milavan.login.data.Session;
import com.milavan.android.log.CNLog;

/**
 * 处理onSuccess -> 同步Session
 */
public class LoginCallbackWrapper implements ILogin.LoginCallback {
    public static final String TAG = "LoginCallbackWrapper";

    public ILogin.LoginCallback originCallback = null;

    public LoginCallbackWrapper(ILogin.LoginCallback originCallback) {
        this.originCallback = originCallback;
    }

    @Override
    public void onCancel() {
        try{
            CNLog.i("login cancel");
            if(originCallback != null) originCallback.onCancel();
        }catch (Exception e){
            CNLog.e(Log.getStackTraceString(e));
        }
        LoginManager.instance().finishLogin();
    }

    @Override
    public void onFail(String sCode, String sMsg) {
        try{
            CNLog.i("login fail-->code:"+sCode +"  info:"+sMsg);
            // A null code becomes "-1000" before forwarding, while the log line above still shows
            // the original null.
            if(sCode == null) sCode = "-1000";
            if(originCallback != null) originCallback.onFail(sCode,sMsg);
        }catch (Exception e){
            CNLog.e(Log.getStackTraceString(e));
        }
        LoginManager.instance().finishLogin();
    }

    @Override
    public void onSuccess(Session session) {
        try{
            CNLog.i("login success");
            // The session is synced into LoginManager before the wrapped callback runs, so that
            // callback can read it back; a null session is synced as null as well.
            if(session != null){
                LoginManager.instance().syncSession(session);
            }else{
                LoginManager.instance().syncSession(null);

            }
            if(originCallback != null) originCallback.onSuccess(session);
        }catch (Exception e){
            CNLog.e(Log.getStackTraceString(e));
        }
        LoginManager.instance().finishLogin();
    }
}
