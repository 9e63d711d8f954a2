package com.milavan.one.hybrid.common.base.top;

import androidx.annotation.Keep;

import com.milavan.sdk.top.ITopSign;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.query.JsonQueryBuilder;
import com.litesuits.http.request.query.ModelQueryBuilder;

import java.util.TreeMap;

/**
 * Base TOP request parameters.
 * <p>
 * Adds session_code, user_id and open_id to every request.
 * <p>
 * T is the type of the returned data.
 */
@Keep
public abstract class ApiBaseParam<T> extends ApiAction<T> {
    /**
     * open_id.
     */
    @HttpParam("open_id")
    public String open_id;

    /**
     * session_code.
     */
    @HttpParam("session_code")
    public String session_code;

    /**
     * user_id.
     */
    @HttpParam("user_id")
    public String user_id;


    /**
     * Returns null when the parameters cannot be built.
     */
    @Override
    public TreeMap<String, String> buildParams(String topApi, ITopSign sign) {
        // Any exception from building or signing is printed and swallowed, so callers get a null
        // map instead of an error.
        try {
            return super.buildParams(topApi, sign);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Serializes the parameters as JSON.
     */
    @Override
    public ModelQueryBuilder createQueryBuilder() {
        return new JsonQueryBuilder();
    }

    /**
     * The parent's text is appended after the three fields declared here.
     */
    @Override
    public String toString() {
        return "ApiBaseParam{" +
                "open_id='" + open_id + '\'' +
                ", session_code='" + session_code + '\'' +
                ", user_id='" + user_id + '\'' +
                "} " + super.toString();
    }

    /**
     * Always true for this type and for every subclass that does not override it.
     */
    @Override
    public boolean printDetail() {
        return true;
    }
}
