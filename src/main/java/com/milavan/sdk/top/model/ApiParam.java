/*
 * Holds the request fields shared by every call and turns a subclass into a signed, key-sorted
 * parameter map. buildParams sets the app key, method, response key and timestamp, copies the
 * annotated fields into a TreeMap, overlays extraMap, then signs the map and adds the sign entry.
 * getTopDataType reads the subclass's type argument T so a reply can be parsed into it.
 */
package com.milavan.sdk.top.model;

import com.milavan.sdk.top.ITopSign;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpRichParamModel;
import com.litesuits.http.request.param.NonHttpParam;
import com.litesuits.http.request.query.JsonQueryBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public abstract class ApiParam<T> extends HttpRichParamModel implements ApiModel {
    @NonHttpParam
    public static final JsonQueryBuilder objToMap = new JsonQueryBuilder();
    @NonHttpParam
    public String responseKey;
    @HttpParam("method")
    public String method;
    @HttpParam("client_type")
    public String client_type = "android";
    @HttpParam("format")
    public String format = "json";
    @HttpParam("sign_method")
    public String sign_method = "md5";
    @HttpParam("v")
    public String v = "2.0";
    @HttpParam("app_key")
    public String app_key;
    @HttpParam("timestamp")
    public String timestamp;
    @HttpParam("sign")
    public String sign;
    @NonHttpParam
    public Map extraMap;

    public Type getTopDataType() {

        // The concrete class must directly extend this hierarchy with a concrete argument: class X
        // extends ApiAction<Foo> yields Foo. If a class extends X instead, getGenericSuperclass
        // returns the plain class X and this cast throws.
        ParameterizedType pt = (ParameterizedType) getClass().getGenericSuperclass();
        return pt.getActualTypeArguments()[0];
    }

    public TreeMap<String, String> buildParams(String appKey, ITopSign topSign) {
        try {
            app_key = appKey;
            method = methodName();
            // For example, method "a.b.c" gives responseKey "a_b_c_response".
            responseKey = method.replace(".", "_").concat("_response");
            // Only the date is kept, formatted in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            timestamp = sdf.format(new Date());
            TreeMap<String, String> param = new TreeMap<>();
            // This runs after the assignments above, so app_key, method and timestamp are already
            // set when the fields are copied.
            param.putAll(objToMap.buildPrimaryMap(this));
            // 自定义参数优先
            if (extraMap != null) {
                // Put second, so an extraMap entry replaces a field value with the same key.
                param.putAll(extraMap);
            }
            // 签名
            sign = topSign.sign(param);
            // The sign is computed over the map before it is added, so it covers every entry
            // except itself.
            param.put("sign", sign);
            return param;
        } catch (Exception e) {
            // Any exception is printed and the method returns null, so callers must handle a null
            // map.
            e.printStackTrace();
        }
        return null;
    }

    public Map getExtraMap() {
        return extraMap;
    }

    public void setExtraMap(Map extraMap) {
        this.extraMap = extraMap;
    }

    public abstract String methodName();

    @Override
    public String toString() {
        return ", responseKey='" + responseKey + '\'' +
                ", method='" + method + '\'' +
                ", client_type='" + client_type + '\'' +
                ", format='" + format + '\'' +
                ", sign_method='" + sign_method + '\'' +
                ", v='" + v + '\'' +
                ", app_key='" + app_key + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' + super.toString();
    }

    public boolean printDetail() {
        return false;
    }
}
