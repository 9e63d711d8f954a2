package com.milavan.sdk.router;

/**
 * Told when an asynchronous route load is done.
 */
public interface ResultCallback {
    void done();
}
