/*
 * Stand-in for lite-http's HttpMethods.
 */
package com.litesuits.http.request.param;

public enum HttpMethods {
    Get, Post
}
