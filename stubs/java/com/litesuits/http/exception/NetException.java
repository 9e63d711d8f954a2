/*
 * Stand-in for lite-http's NetException: why a request failed on the network.
 */
package com.litesuits.http.exception;

public enum NetException {
    NetworkNotAvailable, NetworkError
}
