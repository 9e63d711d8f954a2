/*
 * Exposes this request model as flow steps and as direct calls that run it through the shared HTTP
 * engine. action() and connect() return the wrapped result, and fullAction() returns the full
 * response object. startAction() lets the engine build a starting step. Each path gets the engine
 * from getEngin().
 */
package com.milavan.sdk.top.model;

import com.milavan.sdk.top.HttpEngine;
import com.milavan.sdk.top.TopManager;

import flow.func.StartFunction;
import flow.func.TransformFunction;

public abstract class ApiAction<T> extends ApiParam<T> {

    /**
     * The input p is ignored; the step only fires this request when the flow reaches it.
     */
    public <P> TransformFunction<P, TopDataWrap<T>> action() {
        return new TransformFunction<P, TopDataWrap<T>>() {
            @Override
            public TopDataWrap<T> call(P p) {
                return getEngin().connectOptData(ApiAction.this);
            }
        };
    }

    public HttpEngine getEngin() {
        return TopManager.getHttpEngine();
    }

    public TopDataWrap<T> connect() {
        return getEngin().connectOptData(this);
    }

    public <P> TransformFunction<P, TopData<T>> fullAction() {
        return new TransformFunction<P, TopData<T>>() {
            @Override
            public TopData<T> call(P p) {
                return getEngin().connect(ApiAction.this);
            }
        };
    }

    public StartFunction<TopDataWrap<T>> startAction() {
        return getEngin().<T>createDataAction(this);
    }
}
