/*
 * Posts a request with no fields of its own under milavan.yima.alipay.certified, typed to answer a
 * UserInfoModel. apiUrl only fills the {url} placeholder and is not posted.
 */
package com.milavan.sdk.user.api.alipay;

import com.milavan.sdk.user.api.login.UserInfoModel;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

/**
 * Whether the bound Alipay account is certified; answers the user with the identity card.
 */
@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class CheckAlipayCertifiedRequest extends ApiBaseParam<UserInfoModel> {

    /**
     * Set by a field initialiser on each new instance, so a request built after the CNApis URL
     * changes uses the new one.
     */
    @HttpReplace("url")
    @NonHttpParam
    public String apiUrl = CNApis.getHttpsUrl();

    public CheckAlipayCertifiedRequest() {
    }

    @Override
    public String methodName() {
        return "milavan.yima.alipay.certified";
    }
}
