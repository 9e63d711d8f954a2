/*
 * Stand-in for lite-http's UrlEncodedFormBody: parameters sent as an url-encoded form.
 */
package com.litesuits.http.request.content;

import com.litesuits.http.request.StringRequest;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class UrlEncodedFormBody extends HttpBody {
    private final byte[] bytes;

    public UrlEncodedFormBody(Map<String, String> params) {
        bytes = StringRequest.encode(params).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public byte[] getBytes() {
        return bytes;
    }
}
