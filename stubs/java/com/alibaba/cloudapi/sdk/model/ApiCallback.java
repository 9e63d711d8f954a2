// Stand-in for the cloud API gateway client's ApiCallback.
package com.alibaba.cloudapi.sdk.model;

public interface ApiCallback {
    void onFailure(ApiRequest request, Exception e);

    void onResponse(ApiRequest request, ApiResponse response);
}
