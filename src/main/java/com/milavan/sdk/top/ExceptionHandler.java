/*
 * Turns HTTP and TOP failures into a message for the user. Each handler sets errorMsg and, when
 * showToast is true, shows it as a long Toast on the stored context. handleException(Throwable)
 * passes HttpException to the inherited handleException, TopException to onTopException, and
 * anything else to a generic message with the exception text. It returns this, so callers can read
 * getErrorMsg afterwards. The client, network and server overrides supply fixed messages for those
 * failure cases.
 */
package com.milavan.sdk.top;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.exception.ClientException;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.exception.NetException;
import com.litesuits.http.exception.ServerException;
import com.litesuits.http.exception.handler.HttpExceptionHandler;

/**
 * @describe 全局 Http 异常处理类
 *
 */
public class ExceptionHandler extends HttpExceptionHandler {
    public static final String TAG = "ExceptionHandler";

    /**
     * Holds the last message set by a handler; it is null until one runs.
     */
    public String   errorMsg;
    /**
     * Defaults to true; only the two-argument constructor can turn toasts off.
     */
    public boolean  showToast = true;
    public Context  context;

    public String getErrorMsg() {
        return errorMsg;
    }

    public ExceptionHandler(Context context, boolean showToast) {
        super();
        this.context = context;
        this.showToast = showToast;
    }

    public ExceptionHandler(Context context) {
        super();
        this.context = context;
    }

    public ExceptionHandler handleException(Throwable e) {
        if (e instanceof HttpException) {
            handleException((HttpException) e);
        } else if (e instanceof TopException) {
            onTopException((TopException) e);
        } else {
            // Generic failures include the exception message, which reads null when the Throwable
            // has none.
            errorMsg = "操作失败,稍后重试: " + e.getMessage();
            if (showToast) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
            }
        }
        return this;
    }

    @Override
    public void onClientException(HttpClientException e, ClientException cause) {
        errorMsg = "请稍后重试";
        if (showToast) {
            Toast.makeText(context, "请稍后重试", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNetException(HttpNetException e, NetException cause) {
        errorMsg = "当前网络不可用，请检查网络设置";
        if (showToast) {
            Toast.makeText(context, "当前网络不可用，请检查网络设置", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onServerException(HttpServerException e, ServerException cause, HttpStatus status) {
        errorMsg = "服务器正忙，请稍后再试";
        if (showToast) {
            Toast.makeText(context, "服务器正忙，请稍后再试", Toast.LENGTH_LONG).show();
        }
    }

    public void onTopException(TopException e) {
        // sub_msg is preferred over msg. If topError is null, errorMsg keeps any message an
        // earlier call set, and the fixed fallback is used only while errorMsg is still null.
        if (e.topError != null) {
            Log.e(TAG, "TOP 异常:" + e.toString());
            String msg = e.topError.sub_msg;
            if (msg == null) {
                msg = e.topError.msg;
            }
            errorMsg = msg;
        }
        if (errorMsg == null) {
            errorMsg = "服务暂不可用，请稍后再试";
        }
        if (showToast) {
            Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
        }
    }
}
