/*
 * Stand-in for lite-http's exceptions: the base of the client, network and server failures.
 */
package com.litesuits.http.exception;

public abstract class HttpException extends Exception {
    protected HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
