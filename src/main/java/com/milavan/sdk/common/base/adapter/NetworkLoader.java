package com.milavan.sdk.common.base.adapter;

import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Loads a list page by page from the network.
 */
public interface NetworkLoader<T> {

    interface RequestCallback {
        void onRequestFinished();

        void onResponseFailed(SimpleMsg msg);

        void onResponseSuccess(ResultList data);
    }

    void abortIfRequesting();

    boolean isLoading();

    boolean isRequestFinished();

    /** Starts loading the page at nextIndex; false when no request was started. */
    boolean loadNext(long nextIndex, RequestCallback callback);

    void setRequestFinish();

    /** The gateway method of the list's request; blank: no request. */
    String getRequestMethod();

    /** The request parameters of the page at nextIndex. */
    TreeMap<String, String> getRequestParams(long nextIndex);

    /** The page in the gateway's answer. */
    ResultList<T> parseJSONObject2ResultList(JSONObject jsonObject);
}
