/*
 * Stand-in for lite-http's ServerException: which kind of error status the server answered.
 */
package com.litesuits.http.exception;

public enum ServerException {
    ServerRejectClient, ServerInnerError
}
