package com.milavan.one.hybrid.common.base.top;

import androidx.annotation.Keep;

import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.sdk.top.model.ApiParam;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.top.model.TopDataWrap;

import flow.func.StartFunction;
import flow.func.TransformFunction;

/**
 * TOP request parameters that can also run themselves through the TOP http engine.
 * <p>
 * T is the type of the returned data.
 */
@Keep
public abstract class ApiAction<T> extends ApiParam<T> {
    /**
     * Wraps the TOP request in a function that ignores its input and returns the unwrapped data.
     */
    public <P> TransformFunction<P,TopDataWrap<T>> action(){
       // p is never read; every call passes this same object, so field changes made before the
       // call are seen by the request.
       return new TransformFunction<P,TopDataWrap<T>>(){
            @Override
            public TopDataWrap<T> call(P p) {
                return WeexSDKManager.getInstance().getTopHttpEngin().connectOptData(ApiAction.this);
            }
        };
    };


    /**
     * Same request as action(), but run immediately on the calling thread and returning the data
     * wrapper.
     */
    public TopDataWrap<T> connect(){
        return WeexSDKManager.getInstance().getTopHttpEngin().connectOptData(ApiAction.this);
    };



    /**
     * Wraps the TOP request in a function that ignores its input and returns the full response.
     */
    public <P> TransformFunction<P,TopData<T>> fullAction(){
         return new TransformFunction<P,TopData<T>>(){
            @Override
            public TopData<T> call(P p) {
                return WeexSDKManager.getInstance().getTopHttpEngin().connect(ApiAction.this);
            }
        };
    };

    /**
     * Building the start function is left to the engine, with this object as the request
     * parameters.
     */
    public StartFunction<TopDataWrap<T>> startAction(){
        return WeexSDKManager.getInstance().getTopHttpEngin().createDataAction(this);
    }

}
