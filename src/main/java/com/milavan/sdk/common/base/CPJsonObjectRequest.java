/*
 * Builds signed Volley requests for a REST router gateway and turns their JSON replies into
 * RequestHandler callbacks. The constructor picks a base path from the SDK environment, a system
 * property and the response key. getParamString then adds common and session fields to the
 * caller's TreeMap, signs it and turns it into the query string, and getBody later form-encodes
 * that same changed map as the body. A reply is unwrapped under the given response key: a true
 * is_success gives the data object or the whole wrapper, and anything else becomes a SimpleMsg
 * failure. The timeout depends on whether the device is on Wi-Fi.
 */
package com.milavan.sdk.common.base;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import b.b.a.m.JsonObjectRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.milavan.android.log.CNLog;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.NetworkInfoHelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CPJsonObjectRequest {

    public static final String TAG = "CPJsonObjectRequest";

    public String mUrlPath;
    public RequestHandler mHandler;
    public JsonObjectRequest mRequest;
    /**
     * Timeouts are in milliseconds with zero retries and a backoff multiplier of 1, so each
     * request gets one attempt: 20 s on Wi-Fi and 30 s otherwise, chosen at the end of the
     * constructor.
     */
    public DefaultRetryPolicy defaultWIFIRetryPolicy = new DefaultRetryPolicy(20 * 1000, 0, 1f);
    public DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(30 * 1000, 0, 1f);

    /**
     * For each reply, one of these two methods runs, either from the response listener or from the
     * error listener.
     */
    public interface RequestHandler {
        void onResponseSuccess(JSONObject jx);

        void onResponseFailed(SimpleMsg msg);
    }

    /**
     * Standard variant: a reply that cannot be parsed as the expected wrapper is reported as a
     * failure and also shown as a toast.
     */
    public static JsonObjectRequest generatorLKJsonObjectRequest(int method, final String responseKey, final TreeMap<String, String> params, RequestHandler handler) {
        return new CPJsonObjectRequest(method, responseKey, params, handler, true).getRequest();
    }

    /**
     * Non-standard variant: when parsing throws, the raw response goes to onResponseSuccess. For
     * example, {"foo_response":{"x":1}} has no is_success, so the whole object reaches the handler
     * as a success.
     */
    public static JsonObjectRequest generatorLKJsonObjectRequestWithNonstandardReponse(int method, final String responseKey, final TreeMap<String, String> params, RequestHandler handler) {
        return new CPJsonObjectRequest(method, responseKey, params, handler, false).getRequest();
    }

    /**
     * Shortcut that passes method code 0 and uses standard parsing.
     */
    public static JsonObjectRequest generatorLKJsonObjectRequest(final String responseKey, final TreeMap<String, String> params, RequestHandler handler) {
        return generatorLKJsonObjectRequest(0, responseKey, params, handler);
    }


    /**
     * Precondition: params must be non-null and mutable, because getParamString writes into it;
     * the handler is stored and called from the listeners below.
     */
    public CPJsonObjectRequest(int method, final String responseKey, final TreeMap<String, String> params, RequestHandler handler, final boolean isStandard) {
        mHandler = handler;
        String tmpDailyTopPath = "http://daily-api.example/router/rest";
        String tmpTopPath = "http://gw.api.taobao.com/router/rest";
        String tmpMilaVanPath = "https://eco.taobao.com/router/rest";
        // Daily points both paths at the same host, pre-online replaces both, and any other
        // environment keeps the defaults.
        if (CourierSDK.instance().getSdkEnv().isDaily()) {
            tmpTopPath = tmpDailyTopPath;
            tmpMilaVanPath = tmpDailyTopPath;
        } else if (CourierSDK.instance().getSdkEnv().isPreOnline()) {
            tmpTopPath = "http://203.0.113.10/top/router/rest";
            tmpMilaVanPath = "https://203.0.113.10/top/router/rest";
        }
        // A courier.server system property overrides every environment choice; its value is used
        // as a prefix to "router/rest", so it needs a trailing slash.
        if (System.getProperty("courier.server") != null) tmpTopPath = tmpMilaVanPath = System.getProperty("courier.server") + "router/rest";
        // Only the member registration response key uses the second path; every other key goes to
        // the first.
        final String url = responseKey.equalsIgnoreCase("milavan_member_regiser_userinfo_add_response") ? tmpMilaVanPath : tmpTopPath;
        // The URL is built once here, so the timestamp and signature are fixed when the request is
        // constructed, not when it is sent.
        mUrlPath = url + "?" + getParamString(params);

        // the full URL carries the session code and signature, so only the base path is logged
        CNLog.d(TAG, "request: " + url);

        final String method_name = params.get("method");

        mRequest = new JsonObjectRequest(method, mUrlPath, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    CNLog.d(TAG, "response key: " + responseKey + " ,res: " + response.toString());
                    // The gateway nests the payload under the response key; when that key is
                    // absent, the reply is handled as an error envelope further down.
                    JSONObject res = response.optJSONObject(responseKey);
                    if (res != null) {
                        // getBoolean throws if is_success is missing or not a boolean, which sends
                        // control to the catch block instead of either branch.
                        boolean isSuccess = res.getBoolean("is_success");
                        String error_code = res.optString("status_code");

                        if (!TextUtils.isEmpty(error_code) && "0".equals(error_code)) {
                        }
                        if (isSuccess) {
                            // Handlers get the inner data object when it is present and the whole
                            // wrapper otherwise, so they must accept both shapes.
                            JSONObject data = res.optJSONObject("data");
                            if (data == null) {
                                mHandler.onResponseSuccess(res);
                            } else {
                                mHandler.onResponseSuccess(data);
                            }
                        } else {
                            SimpleMsg msg = new SimpleMsg(false, res.optString("status_message"));
                            msg.setOriginResponse(response);
                            mHandler.onResponseFailed(msg);
                        }

                    } else {
                        JSONObject err = response.optJSONObject("error_response");
                        String msgText = "";
                        String errCode = "";
                        if (err != null) {
                            // The sub-level message and code win over the top-level ones when they
                            // are non-empty; if there is no error_response at all, the failure
                            // message is empty.
                            msgText = TextUtils.isEmpty(err.optString("sub_msg")) ? err.optString("msg") : err.optString("sub_msg");
                            errCode = TextUtils.isEmpty(err.optString("sub_code")) ? err.optString("code") : err.optString("sub_code");
                        }

                        SimpleMsg msg = new SimpleMsg(false, msgText);
                        msg.setOriginResponse(response);
                        mHandler.onResponseFailed(msg);
                    }
                } catch (JSONException e) {
                    if (isStandard) {
                        CNLog.e(TAG, e.toString());
                        SimpleMsg msg = new SimpleMsg(false, "数据格式错误");
                        msg.setOriginResponse(response);
                        mHandler.onResponseFailed(msg);
                        Toast.makeText(CourierSDK.instance().getApplicationContext(), msg.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        mHandler.onResponseSuccess(response);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error collapses to one generic retry message; neither the VolleyError
                // details nor an origin response are passed on.
                SimpleMsg msg = new SimpleMsg(false, "网络异常，请稍后重试");
                mHandler.onResponseFailed(msg);
            }
        }) {
            @Override
            public byte[] getBody() {
                // The body is the caller's map after getParamString has added the common fields
                // and the sign, so the query string and the body carry the same pairs; an empty
                // map sends no body.
                if (params != null && params.size() > 0) {
                    return encodeParameters(params, getParamsEncoding());
                }
                return null;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("x-deviceid", Environment.deviceID(CourierSDK.instance().getApplicationContext()));
                headers.put("x-device", "android");
                headers.put("x-platform", "app");

                PackageManager manager = CourierSDK.instance().getApplicationContext().getPackageManager();
                // If the package lookup fails, only x-app-version is left out and the other
                // headers are still sent.
                try {
                    PackageInfo info = manager.getPackageInfo(CourierSDK.instance().getApplicationContext().getPackageName(), 0);
                    headers.put("x-app-version", String.valueOf(info.versionCode));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                String model = Build.MODEL;
                String version = Build.VERSION.RELEASE;
                headers.put("x-model", model);
                headers.put("x-os-version", version);

                headers.put("Content-Type", "application/json");

                return headers;
            }
        };

        // The network type is sampled once, at construction; the timeout does not change if the
        // connection switches before sending.
        String networkType = new NetworkInfoHelper(CourierSDK.instance().getApplicationContext()).getNetworkInfo();
        if ("wifi".equals(networkType)) {
            mRequest.setRetryPolicy(defaultWIFIRetryPolicy);
        } else {
            mRequest.setRetryPolicy(defaultRetryPolicy);
        }
        // Every request built here shares the tag "cancel", so cancelling that tag on the queue
        // drops all of them at once.
        mRequest.setTag("cancel");
    }

    /**
     * Adds fixed protocol fields to params, plus identity fields when signed in, then signs them
     * and returns an ampersand-joined, URL-encoded query string in TreeMap key order.
     */
    private String getParamString(TreeMap<String, String> params) {
        params.put("sdk_version", CourierSDK.instance().getSdkVersion());
        params.put("app_version", CourierSDK.instance().getAppVersion());
        params.put("client_type", "android");
        params.put("format", "json");
        params.put("sign_method", "md5");
        params.put("v", "2.0");
        params.put("app_key", CourierSDK.instance().getAppKey());

        Session session = CourierSDK.instance().accountService().session();
        User u = CourierSDK.instance().accountService().userInfo();
        // Both session and user must be present; otherwise the request goes out without open_id
        // and session_code.
        if (session != null && u != null) {
            params.put("open_id", u.getUserId());
            params.put("session_code", session.getSession());

            // A user_id supplied by the caller is kept; only a missing one is filled with the
            // signed-in user's id.
            if (!params.containsKey("user_id"))
                params.put("user_id", u.getUserId());
        }
        // Only the day, in yyyy-MM-dd form, is sent as timestamp; there is no time of day.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // This must stay after every other put: the sign covers the map as it stands now, so a key
        // added later would be sent unsigned.
        params.put("sign", CourierSDK.instance().getSignByParams(params));

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                // Entries with a null value are left out of the query string, but they stay in the
                // map that the sign and the body are built from.
                if (entry.getKey() != null && entry.getValue() != null) {
                    sb.append("&").append(entry.getKey()).append("=").
                            append(URLEncoder.encode(new String(String.valueOf(entry.getValue()).getBytes("utf-8"))));
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The map always holds constant keys such as client_type, so sb is never empty and
        // substring(1) only strips the leading ampersand.
        return sb.toString().substring(1);
    }

    public JsonObjectRequest getRequest() {
        return mRequest;
    }

}
