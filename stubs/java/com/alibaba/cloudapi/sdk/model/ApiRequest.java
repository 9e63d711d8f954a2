// Stand-in for the cloud API gateway client's ApiRequest: method, path and body of one call.
package com.alibaba.cloudapi.sdk.model;

import com.alibaba.cloudapi.sdk.enums.HttpMethod;

public class ApiRequest {
    public final HttpMethod method;
    public final String path;
    public final byte[] body;

    public ApiRequest(HttpMethod method, String path, byte[] body) {
        this.method = method;
        this.path = path;
        this.body = body;
    }
}
