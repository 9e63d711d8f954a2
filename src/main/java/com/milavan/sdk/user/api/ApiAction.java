/*
 * Wraps a request parameter object into calls on the SDK's shared HTTP engine, either run at once
 * or as steps of a flow pipeline. Each method passes this object itself to the engine, so
 * subclasses describe the request through ApiParam's members.
 */
package com.milavan.sdk.user.api;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.model.ApiParam;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.top.model.TopDataWrap;

import flow.func.StartFunction;
import flow.func.TransformFunction;

public abstract class ApiAction<T> extends ApiParam<T> {


    /**
     * The input P is ignored, and the request is sent each time the returned function is called,
     * not when action() is called.
     */
    public <P> TransformFunction<P, TopDataWrap<T>> action() {
        return new TransformFunction<P, TopDataWrap<T>>() {
            @Override
            public TopDataWrap<T> call(P p) {
                return CourierSDK.instance().getHttpEngine().<T>connectOptData(ApiAction.this);
            }
        };
    }

    public TopDataWrap<T> connect() {
        return CourierSDK.instance().getHttpEngine().<T>connectOptData(ApiAction.this);
    }

    public <P> TransformFunction<P, TopData<T>> fullAction() {
        return new TransformFunction<P, TopData<T>>() {
            @Override
            public TopData<T> call(P p) {
                return CourierSDK.instance().getHttpEngine().<T>connect(ApiAction.this);
            }
        };
    }

    public StartFunction<TopDataWrap<T>> startAction() {
        return CourierSDK.instance().getHttpEngine().<T>createDataAction(this);
    }
}
