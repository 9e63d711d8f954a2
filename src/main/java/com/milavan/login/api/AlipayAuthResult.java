/*
 * Parses the raw text returned by an Alipay authorization call into plain fields. The text is
 * split on semicolons into key={value} parts, and the result part is then split on ampersands into
 * key="value" pairs for the open id, auth code and result code. All parsing happens in the
 * constructor. Any field whose part is absent stays null, and the getters return the fields as
 * parsed.
 */
package com.milavan.login.api;

import android.text.TextUtils;

import java.io.Serializable;

public class AlipayAuthResult implements Serializable
{
    public static final long serialVersionUID = -3941257440821915419L;
    public String resultStatus;
    public String result;
    public String memo;
    public String resultCode;
    public String authCode;
    public String alipayOpenId;
    
    /**
     * Empty or null input leaves every field null. Example:
     * resultStatus={A};memo={};result={auth_code="B"&result_code="C"} gives resultStatus A, an
     * empty memo, authCode B and resultCode C, while alipayOpenId stays null.
     */
    public AlipayAuthResult(String rawResult)
    {
        if (TextUtils.isEmpty(rawResult))
            return;
        
        String[] resultParams = rawResult.split(";");
        // Parts are matched by prefix, so when two parts share a prefix the later one overwrites
        // the earlier.
        for (String resultParam : resultParams)
        {
            if (resultParam.startsWith("resultStatus"))
            {
                resultStatus = getResultParam(resultParam, "resultStatus");
            }
            // The = in "result=" keeps the resultStatus part from matching here, since
            // resultStatus also starts with "result".
            if (resultParam.startsWith("result="))
            {
                result = getResultParam(resultParam, "result");
            }
            if (resultParam.startsWith("memo"))
            {
                memo = getResultParam(resultParam, "memo");
            }
        }
        
        // Without a result part there is no auth code.
        String[] auth = result == null ? new String[0] : result.split("&");
        // Each pair is tested against all three prefixes, and the first ="-delimited value of a
        // matching pair is kept.
        for (String authParam : auth)
        {
            if (authParam.startsWith("alipay_open_id"))
            {
                alipayOpenId = getValue(authParam);
            }
            if (authParam.startsWith("auth_code"))
            {
                authCode = getValue(authParam);
            }
            if (authParam.startsWith("result_code"))
            {
                resultCode = getValue(authParam);
            }
        }
    }
    
    /**
     * Returns the text between the first "key={" and the last closing brace, so braces nested
     * inside the value are kept. The part must contain both.
     */
    private String getResultParam(String resultParam, String key)
    {
        String prefix = key + "={";
        return resultParam.substring(resultParam.indexOf(prefix) + prefix.length(), resultParam.lastIndexOf("}"));
    }
    
    /**
     * Takes the text after the first =" and cuts it at the last double quote, so auth_code="B"
     * yields B. A pair without =" has no second element, and the index access throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getValue(String authParam)
    {
        String result = authParam.split("=\"")[1];
        return result.substring(0, result.lastIndexOf("\""));
    }
    
    public String getAlipayOpenId()
    {
        return alipayOpenId;
    }
    
    public String getAuthCode()
    {
        return authCode;
    }
    
    public String getMemo()
    {
        return memo;
    }
    
    public String getResult()
    {
        return result;
    }
    
    public String getResultCode()
    {
        return resultCode;
    }
    
    public String getResultStatus()
    {
        return resultStatus;
    }
    
    @Override
    public String toString()
    {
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
