/*
 * Server answer of a revoke call; cancel_result is its boolean outcome.
 */
package com.milavan.sdk.im.revoke;

public class RevokeResponse {
    public boolean cancel_result;
}
