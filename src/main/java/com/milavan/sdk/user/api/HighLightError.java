/*
 * Error model parsed from the JSON fields err_code, err_msg and light_err_msg, with checks for
 * three known codes and a helper that marks the highlighted part of the message as HTML.
 */
package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;

public class HighLightError {
    /**
     * Codes matched by isAlipayHasBound, isMobileHasBound and isUnCertified.
     */
    public static final int UN_ALIPAY_HAS_BOUND = 310;
    public static final int UN_MOBILE_HAS_BOUND = 322;
    public static final int UN_CERTIFIRD = 315;

    @JSONField(name = "err_code")
    public int err_code;
    @JSONField(name = "err_msg")
    public String err_msg;
    @JSONField(name = "light_err_msg")
    public String light_err_msg;

    /**
     * Wraps the highlighted part of err_msg in a font tag; err_msg itself is updated.
     */
    public String getHighLightHTMLText() {
        // Every occurrence of light_err_msg is wrapped. Because the result is stored back, a
        // second call wraps the text again inside the first tag. A null err_msg returns null.
        if (err_msg != null) {
            if (light_err_msg != null) {
                err_msg = err_msg.replace(light_err_msg, "<font color='#1A87F6'>" + light_err_msg + "</font>");
            }
        }
        return err_msg;
    }

    public boolean isAlipayHasBound() {
        return err_code == UN_ALIPAY_HAS_BOUND;
    }

    public boolean isMobileHasBound() {
        return err_code == UN_MOBILE_HAS_BOUND;
    }

    public boolean isUnCertified(){
        return err_code == UN_CERTIFIRD;
    }

    public HighLightError() {
    }

    /**
     * err_code stays 0, so none of the known-code checks match.
     */
    public HighLightError(String err_msg) {
        this.err_msg = err_msg;
    }

    @Override
    public String toString() {
        return "HighLightError{" +
                "err_code=" + err_code +
                ", err_msg='" + err_msg + '\'' +
                ", light_err_msg='" + light_err_msg + '\'' +
                '}';
    }
}
