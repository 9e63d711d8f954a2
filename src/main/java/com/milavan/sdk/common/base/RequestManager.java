/*
 * Holds one Volley RequestQueue built over OkHttpStack in a static field. init must run before
 * getRequestQueue, which throws IllegalStateException until then, and calling init again replaces
 * the queue.
 */
package com.milavan.sdk.common.base;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {

    public static RequestQueue mRequestQueue;

    public static RequestQueue getRequestQueue() {
        if(mRequestQueue == null){
            throw new IllegalStateException("Not initialized");
        }
        return mRequestQueue;
    }

    /**
     * Returns null instead of throwing when init has not run yet.
     */
    public static RequestQueue getRequestQueueNoThrowable() {
        return mRequestQueue;
    }

    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context, new OkHttpStack());
    }

}
