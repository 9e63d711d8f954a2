/*
 * Request object for usual.add. The phrase text and its source are set once in the constructor,
 * and the answer is read as an AddResponse.
 */
package com.milavan.sdk.im.phrase.rpc;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Stores one favourite phrase of the given source.
 */
public class AddRequest extends ApiBaseParam<AddResponse> {
    public String content;
    public String source;

    public AddRequest(String content, String source) {
        this.content = content;
        this.source = source;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.usual.add";
    }
}
