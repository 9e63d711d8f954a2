/*
 * Stand-in for lite-http's Response: the request, the status and the body that came back.
 */
package com.litesuits.http.response;

import android.util.Log;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.request.StringRequest;

public class Response<T> {
    public final StringRequest request;
    public final HttpStatus httpStatus;
    public final T result;

    public Response(StringRequest request, HttpStatus httpStatus, T result) {
        this.request = request;
        this.httpStatus = httpStatus;
        this.result = result;
    }

    public T getResult() {
        return result;
    }

    public HttpStatus getHttpStatus() {
        return httpStatus;
    }

    public void printInfo() {
        Log.d("Response", request.createFullUri() + " -> " + httpStatus + "\n" + result);
    }
}
