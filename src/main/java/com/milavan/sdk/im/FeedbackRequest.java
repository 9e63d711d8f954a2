package com.milavan.sdk.im;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Asks for the signed-in user's encrypted token of the feedback page; the answer is a JSON text
 * with "encryption_string".
 */
public class FeedbackRequest extends ApiBaseParam<String> {
    @Override
    public String methodName() {
        return "milavan.guoguo.im.feedback.token";
    }
}
