/*
 * Parameters whose method name is chosen by the caller at construction, so one class serves any
 * business method that returns a DataEntity. The name itself is kept out of the request fields.
 */
package com.milavan.sdk.user.api;

import com.litesuits.http.request.param.NonHttpParam;

public class TipParam extends ApiLocationParam<DataEntity> {

    @NonHttpParam
    public final String tipMethod;

    /**
     * @param method 请求使用的业务方法名
     */
    public TipParam(String method) {
        this.tipMethod = method;
    }

    @Override
    public String methodName() {
        return tipMethod;
    }

    @Override
    public String toString() {
        return "TipParam{" +
                "tipMethod='" + tipMethod + '\'' +
                "} " + super.toString();
    }
}
