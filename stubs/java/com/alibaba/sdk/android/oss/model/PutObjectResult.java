// Stand-in for the OSS client's PutObjectResult: the stored object's ETag.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    public final int statusCode;
    public final String eTag;

    public PutObjectResult(int statusCode, String eTag) {
        this.statusCode = statusCode;
        this.eTag = eTag;
    }

    public String getETag() {
        return eTag;
    }
}
