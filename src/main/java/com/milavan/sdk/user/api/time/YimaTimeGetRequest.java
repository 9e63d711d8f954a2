/*
 * Posts a request with no fields of its own under milavan.yima.time.get, typed to answer a
 * YimaTimeGetResponse whose millis holds the server time in ms since the epoch. apiUrl only fills
 * the {url} placeholder.
 */
package com.milavan.sdk.user.api.time;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

/**
 * The server's time.
 */
@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class YimaTimeGetRequest extends ApiBaseParam<YimaTimeGetResponse> {

    @HttpReplace("url")
    @NonHttpParam
    public String apiUrl = CNApis.getHttpsUrl();

    public YimaTimeGetRequest() {
    }

    @Override
    public String methodName() {
        return "milavan.yima.time.get";
    }
}
