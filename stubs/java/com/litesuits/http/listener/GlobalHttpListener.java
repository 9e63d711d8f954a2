/*
 * Stand-in for lite-http's GlobalHttpListener: told of every request's outcome.
 */
package com.litesuits.http.listener;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;

public abstract class GlobalHttpListener {
    public abstract void onSuccess(Object data, Response<?> response);

    public abstract void onFailure(HttpException e, Response<?> response);
}
