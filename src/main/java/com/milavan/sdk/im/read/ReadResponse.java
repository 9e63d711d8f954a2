/*
 * Server answer of the read call, a single boolean result.
 */
package com.milavan.sdk.im.read;

public class ReadResponse {
    public boolean result;
}
