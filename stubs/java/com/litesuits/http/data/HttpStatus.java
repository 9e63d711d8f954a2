/*
 * Stand-in for lite-http's HttpStatus: the status line of an answer.
 */
package com.litesuits.http.data;

public class HttpStatus {
    public final int code;
    public final String description;

    public HttpStatus(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return code + " " + description;
    }
}
