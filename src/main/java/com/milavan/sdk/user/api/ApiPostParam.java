package com.milavan.sdk.user.api;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;

/**
 * A request posted as a form, with the account identity of ApiBaseParam (its user_id is the
 * signed-in user's unless set).
 */
@HttpMethod(HttpMethods.Post)
public abstract class ApiPostParam<T> extends ApiBaseParam<T> {
}
