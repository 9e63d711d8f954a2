/*
 * Adapts a Weex request to the ApiBaseParam call pipeline. The request's data map is passed as the
 * extra parameters, and its api string serves as the method name.
 */
package com.milavan.sdk.common.weex.base;

import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.NonHttpParam;

public class CNWXRequestParam extends ApiBaseParam<String> {

    @NonHttpParam
    public CNWXRequest request;

    public CNWXRequestParam(CNWXRequest request) {
        this.request = request;
        // The request must be non-null, since its data is read here and its api is read on every
        // methodName call.
        setExtraMap(request.data);
    }

    @Override
    public String methodName() {
        return request.api;
    }

    @Override
    public String toString() {
        return "CNWXRequestParam{" +
                "request=" + request +
                "} " + super.toString();
    }
}
