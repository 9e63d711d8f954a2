// Stand-in for the OSS client's ClientConfiguration: timeouts and retries of its uploads.
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
    public int connectionTimeout = 60 * 1000;
    public int socketTimeout = 60 * 1000;
    public int maxConcurrentRequest = 5;
    public int maxErrorRetry = 2;

    public void setConnectionTimeout(int ms) {
        connectionTimeout = ms;
    }

    public void setSocketTimeout(int ms) {
        socketTimeout = ms;
    }

    public void setMaxConcurrentRequest(int n) {
        maxConcurrentRequest = n;
    }

    public void setMaxErrorRetry(int n) {
        maxErrorRetry = n;
    }
}
