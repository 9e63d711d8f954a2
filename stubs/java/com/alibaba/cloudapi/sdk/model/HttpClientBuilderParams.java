// Stand-in for the cloud API gateway client's HttpClientBuilderParams: scheme, host, app key and secret.
package com.alibaba.cloudapi.sdk.model;

import com.alibaba.cloudapi.sdk.enums.Scheme;

public class HttpClientBuilderParams {
    public Scheme scheme = Scheme.HTTP;
    public String host;
    public String appKey;
    public String appSecret;

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
