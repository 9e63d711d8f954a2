package com.milavan.login.api;

import com.milavan.sdk.top.TopException;

/**
 * The account SDK's HighLightError, also made from a request's failure: a server refusal keeps its
 * sub_msg (or msg), any other error its message.
 */
public class HighLightError extends com.milavan.sdk.user.api.HighLightError {

    public HighLightError() {
    }

    public HighLightError(Throwable e) {
        super(e instanceof TopException && ((TopException) e).topError != null
                ? (((TopException) e).topError.sub_msg != null ? ((TopException) e).topError.sub_msg : ((TopException) e).topError.msg)
                : e.getMessage());
    }
}
