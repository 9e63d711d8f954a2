/*
 * Runs one page request at a time for a NetworkLoader, through the SDK's shared Volley queue.
 * request holds the in-flight request and doubles as the loading flag. Both response paths clear
 * it before the callback runs, so the callback may start the next page. Requests are tagged with
 * this loader, which is how abortIfRequesting finds and cancels them.
 */
package com.milavan.sdk.common.base.adapter;

import android.text.TextUtils;

import com.android.volley.toolbox.JsonObjectRequest;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Volley 网络框架实现
 */
public abstract class VolleyLoader<T> implements NetworkLoader<T>{

    public JsonObjectRequest request;

    public boolean mRequestFinished;

    @Override
    public void abortIfRequesting() {

        if(request!=null){
            // cancelAll(this) drops every queued request tagged with this loader, and Volley does
            // not deliver responses for cancelled requests.
            CourierSDK.instance().requestQueue().cancelAll(this);
            request = null;
        }
        // Marked finished even when nothing was pending.
        mRequestFinished = true;
    }

    @Override
    public boolean isLoading() {
        return request!=null;
    }

    @Override
    public boolean isRequestFinished() {
        return mRequestFinished;
    }

    @Override
    public boolean loadNext(final long nextIndex,final NetworkLoader.RequestCallback callback) {

        final String method = getRequestMethod();
        // No new request starts while one is pending or when getRequestMethod() gives an empty
        // name; both cases report finished through the callback and return false.
        if(request==null && !TextUtils.isEmpty(method)){
            mRequestFinished = false;
            TreeMap params = getRequestParams(nextIndex);
            // A missing params map becomes an empty one, so the method key can still be sent.
            if(params == null){
                params = new TreeMap<>();
            }
            params.put("method",method);
            (request = CPJsonObjectRequest.generatorLKJsonObjectRequest(method.replace(".","_")+"_response", params, new CPJsonObjectRequest.RequestHandler() {
                @Override
                public void onResponseFailed(SimpleMsg msg) {
                    request = null;
                    callback.onResponseFailed(msg);
                }

                @Override
                public void onResponseSuccess(JSONObject result) {
                    request = null;
                    callback.onResponseSuccess(parseJSONObject2ResultList(result));
                }
            })).setTag(this);

            // Caching is off, so each page is fetched from the network.
            request.setShouldCache(false);
            CourierSDK.instance().requestQueue().add(request);
            return true;

        }else{

            callback.onRequestFinished();
        }
        return false;
    }

    @Override
    public void setRequestFinish() {
        mRequestFinished = true;
    }
}
