package com.milavan.sdk.common.base;

import android.content.Context;

import b.b.a.h;
import b.b.a.m.n;

public class RequestManager {

    public static h mRequestQueue;

    /**
     * Throws until init has run. getRequestQueueNoThrowable returns null instead.
     */
    public static h getRequestQueue() {
        if(mRequestQueue == null){
            throw new IllegalStateException("Not initialized");
        }
        return mRequestQueue;
    }

    public static h getRequestQueueNoThrowable() {
        return mRequestQueue;
    }

    /**
     * Each call replaces the stored queue.
     */
    public static void init(Context context) {
        mRequestQueue = n.a(context, new OkHttpStack());
    }

}
