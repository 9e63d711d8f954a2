/*
 * Parses a semicolon-separated authorization result string into fields. The constructor first
 * pulls the brace-wrapped resultStatus, result and memo values, then splits result on "&" to take
 * the quoted alipay_open_id, auth_code and result_code values. The two private helpers do the
 * cutting, and the getters expose the parsed fields. Any field stays null when the input is empty
 * or lacks that key.
 */
package com.milavan.sdk.user.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class AlipayAuthResult implements Serializable {
    /**
     * Fixed so that serialized instances keep matching this class while the value stays unchanged.
     */
    public static final long serialVersionUID = -3941257440821915419L;

    public String alipayOpenId;
    public String authCode;
    public String memo;

    public String result;
    public String resultCode;

    public String resultStatus;

    public AlipayAuthResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }

        // Each entry is matched by its prefix; when a key appears more than once, the last entry
        // wins.
        String[] resultParams = result.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getResultParam(resultParam, "resultStatus");
            }

            // A resultStatus entry also starts with "result", so the key is matched together with
            // its "=" to pick only the result entry.
            if (resultParam.startsWith("result=")) {
                this.result = getResultParam(resultParam, "result");
            }

            if (resultParam.startsWith("memo")) {
                this.memo = getResultParam(resultParam, "memo");
            }
        }

        String[] params = this.result == null ? new String[0] : this.result.split("&");
        for (String param : params) {
            if(param.startsWith("alipay_open_id")) {
                alipayOpenId = getValue(param);
            }

            if (param.startsWith("auth_code")) {
                authCode = getValue(param);
            }

            if(param.startsWith("result_code")) {
                resultCode = getValue(param);
            }
        }
    }

    /**
     * Takes the text between "param={" and the last "}". For example, "memo={ok}" gives a start of
     * 0 plus 6 and an end of 7, so the result is "ok". The entry must contain both markers.
     */
    private String getResultParam(String source, String param) {
        String format = param + "={";
        int start = source.indexOf(format);
        int end = source.lastIndexOf("}");
        return source.substring(start + format.length(), end);
    }

    /**
     * Splits on the equals-quote pair and cuts at the last quote, so auth_code="A1" yields A1. The
     * pair must contain an equals sign followed by a quote.
     */
    private String getValue(String param) {
        String[] kv = param.split("=\"");
        String value = kv[1];
        return value.substring(0, value.lastIndexOf("\""));
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "AlipayAuthResult{" +
                "resultStatus='" + resultStatus + '\'' +
                ", result='" + result + '\'' +
                ", memo='" + memo + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", authCode='" + authCode + '\'' +
                ", alipayOpenId='" + alipayOpenId + '\'' +
                '}';
    }
}
