/*
 * Parameters for a request whose reply is an OssInfoResponseModel, with detail printing turned
 * off.
 */
package com.milavan.sdk.user.api;

public class OssInfoParam extends ApiBaseParam<OssInfoResponseModel> {

    public String usr_id = "1234";

    @Override
    public String methodName() {
        return "milavan.yima.sdklog.getossstsinfo";
    }

    @Override
    public boolean printDetail() {
        return false;
    }
}
