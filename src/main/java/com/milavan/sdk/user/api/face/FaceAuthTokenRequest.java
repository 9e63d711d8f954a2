/*
 * POST request to the HTTPS API address whose reply is mapped to FaceAuthTokenResponse; it adds
 * only the target URL and the API method name.
 */
package com.milavan.sdk.user.api.face;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.user.api.ApiPostParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class FaceAuthTokenRequest extends ApiPostParam<FaceAuthTokenResponse> {

    /**
     * Read from CNApis as each instance is built, then substituted into the {url} template rather
     * than posted.
     */
    @HttpReplace("url")
    @NonHttpParam
    public String apiUrl = CNApis.getHttpsUrl();

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.getuserverifytoken";
    }


}
