// Stand-in for the OSS client's ServiceException: the storage server refused the upload.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    public final int statusCode;

    public ServiceException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
