/*
 * Stand-in for lite-http's HttpClientException: the request could not be made or its answer not read.
 */
package com.litesuits.http.exception;

public class HttpClientException extends HttpException {
    public final ClientException exceptionType;

    public HttpClientException(Throwable cause) {
        super(ClientException.SomeOtherException + ": " + cause, cause);
        exceptionType = ClientException.SomeOtherException;
    }

    public HttpClientException(ClientException type, Throwable cause) {
        super(type + ": " + cause, cause);
        exceptionType = type;
    }

    public ClientException getExceptionType() {
        return exceptionType;
    }
}
