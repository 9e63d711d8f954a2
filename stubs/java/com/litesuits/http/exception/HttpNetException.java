/*
 * Stand-in for lite-http's HttpNetException: no network, or the connection failed.
 */
package com.litesuits.http.exception;

public class HttpNetException extends HttpException {
    public final NetException exceptionType;

    public HttpNetException(NetException type) {
        this(type, null);
    }

    public HttpNetException(NetException type, Throwable cause) {
        super(type + (cause == null ? "" : ": " + cause), cause);
        exceptionType = type;
    }

    public NetException getExceptionType() {
        return exceptionType;
    }
}
