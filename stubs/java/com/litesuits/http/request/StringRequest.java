/*
 * Stand-in for lite-http's StringRequest: a request built from a param model, answered as text.
 * Its address is the base URL (or the model's HttpUri); its query holds the model's fields when
 * they attach to the URL, then the extra parameter map.
 */
package com.litesuits.http.request;

import com.litesuits.http.HttpConfig;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.HttpRichParamModel;
import com.litesuits.http.request.query.ModelQueryBuilder;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class StringRequest {
    public final HttpRichParamModel model;
    public Map<String, String> paramMap;
    /** set by the client that runs it */
    public HttpConfig config;

    public StringRequest(HttpRichParamModel model) {
        this.model = model;
    }

    public StringRequest setParamMap(Map<String, String> paramMap) {
        this.paramMap = paramMap;
        return this;
    }

    public HttpMethods getMethod() {
        HttpMethod m = model.getClass().getAnnotation(HttpMethod.class);
        return m != null ? m.value() : config.defaultHttpMethod;
    }

    public HttpBody getHttpBody() {
        return model.createHttpBody();
    }

    public String createFullUri() {
        String url = config.baseUrl;
        HttpUri uri = model.getClass().getAnnotation(HttpUri.class);
        if (uri != null) {
            String u = uri.value();
            for (Class<?> c = model.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    HttpReplace r = f.getAnnotation(HttpReplace.class);
                    if (r != null) u = u.replace("{" + r.value() + "}", String.valueOf(ModelQueryBuilder.valueOf(f, model)));
                }
            }
            url = u.startsWith("http") ? u : url + u;
        }
        Map<String, String> query = new LinkedHashMap<>();
        if (model.isFieldsAttachToUrl()) query.putAll(model.createQueryBuilder().buildPrimaryMap(model));
        if (paramMap != null) query.putAll(paramMap);
        return query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + encode(query);
    }

    public static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() == null) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }
}
