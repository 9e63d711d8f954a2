/*
 * Stand-in for lite-http's HttpExceptionHandler: hands a failure to the callback of its kind.
 */
package com.litesuits.http.exception.handler;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.exception.ClientException;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.exception.NetException;
import com.litesuits.http.exception.ServerException;

public abstract class HttpExceptionHandler {

    public void handleException(HttpException e) {
        if (e instanceof HttpClientException) {
            onClientException((HttpClientException) e, ((HttpClientException) e).getExceptionType());
        } else if (e instanceof HttpNetException) {
            onNetException((HttpNetException) e, ((HttpNetException) e).getExceptionType());
        } else if (e instanceof HttpServerException) {
            HttpServerException se = (HttpServerException) e;
            onServerException(se, se.getExceptionType(), se.getHttpStatus());
        }
    }

    protected abstract void onClientException(HttpClientException e, ClientException cause);

    protected abstract void onNetException(HttpNetException e, NetException cause);

    protected abstract void onServerException(HttpServerException e, ServerException cause, HttpStatus status);
}
