/*
 * Stand-in for lite-http's ClientException: why a request failed on the client's side.
 */
package com.litesuits.http.exception;

public enum ClientException {
    IllegalUrl, SomeOtherException
}
