/*
 * Stand-in for lite-http's HttpUrlClient: runs a request over HttpURLConnection. A bad address is a
 * client failure, a failed connection a network failure, a 4xx/5xx answer a server failure.
 */
package com.litesuits.http.impl.huc;

import com.litesuits.http.HttpConfig;
import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.exception.ClientException;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.exception.NetException;
import com.litesuits.http.exception.ServerException;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

public class HttpUrlClient {

    public Response<String> execute(StringRequest request) throws HttpException {
        HttpConfig config = request.config;
        HttpURLConnection conn;
        try {
            conn = (HttpURLConnection) new URL(request.createFullUri()).openConnection();
        } catch (IOException | RuntimeException e) {
            throw new HttpClientException(ClientException.IllegalUrl, e);
        }
        try {
            conn.setConnectTimeout(config.connectTimeout);
            conn.setReadTimeout(config.socketTimeout);
            conn.setRequestMethod(request.getMethod().name().toUpperCase(Locale.ROOT));
            if (config.commonHeaders != null) {
                for (Map.Entry<String, String> h : config.commonHeaders.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
            }
            HttpBody body = request.getHttpBody();
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", body.getContentType());
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes());
                }
            }
            int code = conn.getResponseCode();
            HttpStatus status = new HttpStatus(code, conn.getResponseMessage());
            if (code >= 400) {
                throw new HttpServerException(code >= 500 ? ServerException.ServerInnerError : ServerException.ServerRejectClient, status);
            }
            return new Response<>(request, status, read(conn.getInputStream()));
        } catch (IOException e) {
            throw new HttpNetException(NetException.NetworkError, e);
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try (InputStream is = in) {
            for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
