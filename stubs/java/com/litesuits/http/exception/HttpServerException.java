/*
 * Stand-in for lite-http's HttpServerException: the server answered with an error status.
 */
package com.litesuits.http.exception;

import com.litesuits.http.data.HttpStatus;

public class HttpServerException extends HttpException {
    public final ServerException exceptionType;
    public final HttpStatus httpStatus;

    public HttpServerException(ServerException type, HttpStatus status) {
        super(type + ": " + status, null);
        exceptionType = type;
        httpStatus = status;
    }

    public ServerException getExceptionType() {
        return exceptionType;
    }

    public HttpStatus getHttpStatus() {
        return httpStatus;
    }
}
