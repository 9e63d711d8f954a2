/*
 * Parameters that send an app list to a security-rule check. The request address comes from a URL
 * placeholder that apiUrl fills.
 */
package com.milavan.sdk.user.api;

import com.milavan.sdk.common.constants.CNApis;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

@HttpUri("{url}")
public class PreventParam extends ApiBaseParam<SecurityRuleResponse> {

    /**
     * Fills the {url} placeholder in the class's HttpUri and is kept out of the form fields.
     */
    @HttpReplace("url")
    @NonHttpParam
    public String apiUrl = CNApis.getHttpsUrl();

    @HttpParam("app_list")
    public String app_list;

    public PreventParam(String app_list) {
        this.app_list = app_list;
    }

    @Override
    public String methodName() {
        return "milavan.yima.autograsporder.prevent";
    }
}
