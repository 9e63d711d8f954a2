/*
 * Stand-in for lite-http (com.litesuits.http, not served by Maven Central): the client that runs a
 * request through the configured HttpUrlClient, after checking the network when asked to, and
 * tells the global listener how it went.
 */
package com.litesuits.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.NetException;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

public class LiteHttp {
    private final HttpConfig config;

    LiteHttp(HttpConfig config) {
        this.config = config;
    }

    public static HttpConfig build(Context context) {
        return new HttpConfig(context);
    }

    public HttpConfig getConfig() {
        return config;
    }

    public Response<String> executeOrThrow(StringRequest request) throws HttpException {
        request.config = config;
        Response<String> res = null;
        try {
            if (config.detectNetwork && !isNetworkAvailable()) {
                throw new HttpNetException(NetException.NetworkNotAvailable);
            }
            res = config.httpClient.execute(request);
            if (config.globalHttpListener != null) config.globalHttpListener.onSuccess(res.getResult(), res);
            return res;
        } catch (HttpException e) {
            if (config.globalHttpListener != null) config.globalHttpListener.onFailure(e, res);
            throw e;
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) config.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
