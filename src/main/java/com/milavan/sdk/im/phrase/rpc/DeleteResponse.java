/*
 * Server answer of deleting a favourite phrase, a single boolean result.
 */
package com.milavan.sdk.im.phrase.rpc;

public class DeleteResponse {
    public boolean result;
}
