/*
 * Runs a Weex network request through a Chain2 flow. The CNWXRequestParam action goes into the
 * chain's mapBackground stage, and the result is written into a CNWXResponse in its mapUi stage or
 * its error listener. The first getResponse returns its response object before the call completes
 * and later delivers the filled object to the Weex callback registered under request.api. The
 * second getResponse hands the result to a RequestListener instead. Both variants store their
 * latest response in the shared response field.
 */
package com.milavan.sdk.common.weex.base;

import android.text.TextUtils;

import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.common.weex.model.ErrorInfo;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import flow.core.CancelChecker;
import flow.core.Chain2;
import flow.core.ErrorListener;
import flow.func.EndConsumer;

public class HttpDataProvider implements IDataProvider {

    public static final String TAG = "HttpDataProvider";

    public CNWXResponse response;

    @Override
    public CNWXResponse getResponse(final CNWXRequest request) {
        // The response is replaced on every call; the callbacks below write to this call's own object.
        final CNWXResponse result = new CNWXResponse();
        response = result;
        Chain2 chain = Chain2.startEmpty()
                .mapBackground(new CNWXRequestParam(request).startAction())
                .mapUi(new EndConsumer<TopDataWrap<String>>() {
                    @Override
                    public void end(TopDataWrap<String> stringTopDataWrap) {
                        result.success = true;
                        result.data = stringTopDataWrap.data;
                        // The callback is found by api name, the same key the cancel checker below
                        // uses.
                        WeexSDKManager.invokeAndKeepAlive(request.api, result);
                        Log.e(TAG, "return data = :" + result);
                    }
                });
        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                result.success = false;
                // Only a TopException fills errorInfo. Any other failure leaves errorInfo unset
                // and fills only error.
                if (e instanceof TopException) {
                    TopException exception = (TopException) e;
                    // A non-empty sub_code wins, giving ErrorInfo(sub_msg, sub_code). Otherwise
                    // the top-level msg is used with the numeric code as text, for example code 15
                    // becomes "15".
                    if (!TextUtils.isEmpty(exception.topError.sub_code)) {
                        result.errorInfo = new ErrorInfo(exception.topError.sub_msg, exception.topError.sub_code);
                    } else
                        result.errorInfo = new ErrorInfo(exception.topError.msg, String.valueOf(exception.topError.code));
                }
                // error is filled for every kind of failure, using the message that ApiHandler's
                // handler maps the exception to.
                result.error = ApiHandler.createExceptionHandler(false).handleException(e).getErrorMsg();
                WeexSDKManager.invokeAndKeepAlive(request.api, result);
            }
        });
        chain.setCancelChecker(new CancelChecker() {
            @Override
            public boolean cancel() {
                // The chain reports cancelled once no callback is registered under this api, for
                // example after the page has released it.
                return WeexSDKManager.getCallback(request.api) == null;
            }
        });

        chain.execute();
        // Returned before the chain has run its stages, so the caller gets an object that is not
        // yet filled. The outcome arrives only through the Weex callback.
        return result;
    }

    /**
     * This is the listener variant. The result goes to listener, and on a TopException code,
     * errorCode and errorInfo share one code string. Nothing cancels it: its caller (a web page's
     * WVRequest) registers no Weex callback under request.api.
     */
    public void getResponse(final CNWXRequest request, final RequestListener listener) {

        // The callbacks below read the shared field when they run, so calls must not overlap on
        // one provider. A later call replaces the object that this call's callbacks fill and
        // report.
        response = new CNWXResponse();
        Chain2 chain = Chain2.startEmpty()
                .mapBackground(new CNWXRequestParam(request).startAction())
                .mapUi(new EndConsumer<TopDataWrap<String>>() {
                    @Override
                    public void end(TopDataWrap<String> stringTopDataWrap) {
                        response.success = true;
                        response.data = stringTopDataWrap.data;
                        listener.onResponse(response);
                        Log.e(TAG, "return data = :" + response);
                    }
                });
        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                response.success = false;
                String error = ApiHandler.createExceptionHandler(false).handleException(e).getErrorMsg();
                // message and error carry the same handled text for every failure.
                response.message = response.error = error;
                if (e instanceof TopException) {
                    TopException exception = (TopException) e;
                    String errCode;
                    // The same rule as the callback variant: a non-empty sub_code is used,
                    // otherwise the numeric code, for example 27 becomes "27". This one string
                    // fills code, errorCode and errorInfo.
                    if (!TextUtils.isEmpty(exception.topError.sub_code))
                        errCode = exception.topError.sub_code;
                    else
                        errCode = exception.topError.code + "";
                    response.code = errCode;
                    response.errorCode = errCode;
                    response.errorInfo = new ErrorInfo(error, errCode);
                }
                // Reached once per failed request. Success goes through the end callback instead,
                // so the listener must check success.
                listener.onResponse(response);
            }
        });
        chain.execute();
    }

}
