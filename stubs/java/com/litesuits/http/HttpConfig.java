/*
 * Stand-in for lite-http's HttpConfig: the client's settings, set in a chain; create() makes the
 * client.
 */
package com.litesuits.http;

import android.content.Context;

import com.litesuits.http.data.Json;
import com.litesuits.http.impl.huc.HttpUrlClient;
import com.litesuits.http.listener.GlobalHttpListener;
import com.litesuits.http.request.param.HttpMethods;

import java.util.HashMap;
import java.util.Map;

public class HttpConfig {
    public final Context context;
    public boolean debugged;
    /**
     * Kept but never read in this stub, so no statistics are gathered; lite-http uses this setting
     * to count the traffic and time of its requests.
     */
    public boolean doStatistics;
    public boolean detectNetwork;
    public HttpMethods defaultHttpMethod = HttpMethods.Get;
    public Map<String, String> commonHeaders = new HashMap<>();
    public HttpUrlClient httpClient = new HttpUrlClient();
    public GlobalHttpListener globalHttpListener;
    public int socketTimeout = 20000;
    public int connectTimeout = 20000;
    public String baseUrl;

    HttpConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public LiteHttp create() {
        return new LiteHttp(this);
    }

    public boolean isDebugged() {
        return debugged;
    }

    public HttpConfig setDebugged(boolean debugged) {
        this.debugged = debugged;
        return this;
    }

    public HttpConfig setDefaultHttpMethod(HttpMethods method) {
        this.defaultHttpMethod = method;
        return this;
    }

    public HttpConfig setCommonHeaders(Map<String, String> headers) {
        this.commonHeaders = headers;
        return this;
    }

    public HttpConfig setHttpClient(HttpUrlClient client) {
        this.httpClient = client;
        return this;
    }

    /** the convertor becomes the one that Json.get() gives */
    public HttpConfig setJsonConvertor(Json json) {
        Json.set(json);
        return this;
    }

    public HttpConfig setDoStatistics(boolean doStatistics) {
        this.doStatistics = doStatistics;
        return this;
    }

    public HttpConfig setDetectNetwork(boolean detectNetwork) {
        this.detectNetwork = detectNetwork;
        return this;
    }

    public HttpConfig setSocketTimeout(int ms) {
        this.socketTimeout = ms;
        return this;
    }

    public HttpConfig setConnectTimeout(int ms) {
        this.connectTimeout = ms;
        return this;
    }

    public HttpConfig setGlobalHttpListener(GlobalHttpListener listener) {
        this.globalHttpListener = listener;
        return this;
    }

    public HttpConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }
}
