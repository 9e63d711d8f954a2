/*
 * Stand-in for lite-http's HttpBody: a request body and its content type.
 */
package com.litesuits.http.request.content;

public abstract class HttpBody {
    public abstract String getContentType();

    public abstract byte[] getBytes();
}
