/*
 * Base for request parameters that attach the current user's credentials and version fields, then
 * send everything as a URL-encoded form. buildParams fills open_id, session_code and user_id from
 * the account service and saves the parent's result in allParamMap, which createHttpBody later
 * reads, so buildParams must run before createHttpBody.
 */
package com.milavan.sdk.user.api;

import android.text.TextUtils;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.ITopSign;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.NonHttpParam;
import com.litesuits.http.request.query.JsonQueryBuilder;
import com.litesuits.http.request.query.ModelQueryBuilder;

import java.util.Map;
import java.util.TreeMap;

public abstract class ApiBaseParam<T> extends ApiAction<T> {
    @HttpParam("open_id")
    public String open_id;

    @HttpParam("session_code")
    public String session_code;

    @HttpParam("user_id")
    public String user_id;

    /**
     * Both version fields are read from the SDK singleton when each parameter object is
     * constructed.
     */
    @HttpParam("sdk_version")
    public String sdk_version = CourierSDK.instance().getSdkVersion();

    @HttpParam("app_version")
    public String app_version = CourierSDK.instance().getAppVersion();

    @NonHttpParam
    public TreeMap<String, String> allParamMap;

    @Override
    public TreeMap<String, String> buildParams(String method, ITopSign sign) {
        try {
            Map singleMap = getExtraMap();
            // An extra-map entry "bizSessionType" selects a named session; with no map or no
            // entry, the default session and user are used.
            String sesstionType = singleMap != null ? (String) singleMap.get("bizSessionType") : "";
            Session session;
            User user = null;
            if (TextUtils.isEmpty(sesstionType)) {
                session = CourierSDK.instance().accountService().session();
                user = CourierSDK.instance().accountService().userInfo();
            } else {
                session = CourierSDK.instance().accountService().session(sesstionType);
                user = CourierSDK.instance().accountService().userInfo(sesstionType);
            }
            // Credentials are overwritten only when both user and session exist and the session
            // reports OK; otherwise the fields keep their earlier values. A user_id set beforehand
            // is kept.
            if (user != null && session != null) {
                if (session.isOK()) {
                    this.open_id = user.getUserId();
                    this.session_code = session.getSession();
                    if (TextUtils.isEmpty(user_id)) {
                        this.user_id = user.getUserId();
                    }
                }
            }
            allParamMap = super.buildParams(method, sign);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return allParamMap;
    }

    @Override
    public HttpBody createHttpBody() {
        // If buildParams has not run yet, allParamMap is still null here.
        return new UrlEncodedFormBody(allParamMap);
    }

    @Override
    public ModelQueryBuilder createQueryBuilder() {
        return new JsonQueryBuilder();
    }

    @Override
    public String toString() {
        return "ApiBaseParam{" +
                "open_id='" + open_id + '\'' +
                ", session_code='" + session_code + '\'' +
                ", user_id='" + user_id + '\'' +
                ", sdk_version='" + sdk_version + '\'' +
                ", app_version='" + app_version + '\'' +
                ", allParamMap=" + allParamMap +
                "} " + super.toString();
    }

    @Override
    public boolean isFieldsAttachToUrl() {
        return false;
    }
}
