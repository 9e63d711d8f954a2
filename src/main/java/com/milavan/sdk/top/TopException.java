package com.milavan.sdk.top;

import com.milavan.sdk.top.model.TopError;

/**
 * A TOP call that the gateway or the API refused: the method name and the error it answered.
 */
public class TopException extends RuntimeException {
    public final TopError topError;

    public TopException(String method, TopError topError) {
        super(method + " " + topError);
        this.topError = topError;
    }
}
