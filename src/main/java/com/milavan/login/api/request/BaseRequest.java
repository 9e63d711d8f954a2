/*
 * Gives each subclass a device_id parameter, read from LoginManager when the request object is
 * built.
 */
package com.milavan.login.api.request;

import com.milavan.login.LoginManager;
import com.milavan.sdk.top.model.ApiAction;
import com.litesuits.http.request.param.HttpParam;

public abstract class BaseRequest<T> extends ApiAction<T> {

    @HttpParam("device_id")
    public String device_id = LoginManager.instance().getDeviceID();
}
