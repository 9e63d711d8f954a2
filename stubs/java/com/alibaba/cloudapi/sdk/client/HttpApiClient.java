// Stand-in for the cloud API gateway client: signs each call with the app key and secret
// (HMAC-SHA256 of method and path) and sends it on a background thread. Here the gateway is the
// stand-in server (System property courier.server) when set, else scheme and host.
package com.alibaba.cloudapi.sdk.client;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Each call runs on its own new thread. The signature covers only the verb and the path, joined by
 * a newline. The SDK's gateway signature covers more than that, such as the Accept, Content-MD5,
 * Content-Type and Date values and the signed X-Ca headers, and the SDK sends a timestamp and
 * nonce that this stub never sets.
 */
public class HttpApiClient {
    protected HttpClientBuilderParams params;

    public void init(HttpClientBuilderParams params) {
        this.params = params;
    }

    public void sendAsyncRequest(final ApiRequest request, final ApiCallback callback) {
        if (params == null) {
            throw new IllegalStateException("init must be called first");
        }
        final HttpClientBuilderParams p = params;
        new Thread(() -> {
            try {
                callback.onResponse(request, send(p, request));
            } catch (Exception e) {
                callback.onFailure(request, e);
            }
        }, "cloudapi").start();
    }

    private static ApiResponse send(HttpClientBuilderParams p, ApiRequest request) throws Exception {
        String server = System.getProperty("courier.server");
        String base = server != null ? server.replaceAll("/$", "") : p.scheme.value + p.host;
        HttpURLConnection connection = (HttpURLConnection) new URL(base + request.path).openConnection();
        connection.setRequestMethod(request.method.verb);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(p.appSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String toSign = request.method.verb + "\n" + request.path;
        connection.setRequestProperty("X-Ca-Key", p.appKey);
        connection.setRequestProperty("X-Ca-Signature",
                Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8))));
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        if (request.body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.body);
            }
        }
        int code = connection.getResponseCode();
        InputStream in = code / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                stream.transferTo(body);
            }
        }
        return new ApiResponse(code, body.toByteArray());
    }
}
