/*
 * Routes a navigation request string to a Weex page, an H5 web view or a native screen. navigation
 * accepts either a JSON object with url, param and navtype or a bare URL. jumpPage reads navtype
 * from the URL's own query and, when it is absent, guesses the target from the URL's shape. The
 * open* methods build the launch: Weex pages go to WXContainerActivity, H5 pages go through
 * WVNavhelper with a session code, and native pages go through Nav or the Phoenix router. A
 * closePage value that parses as true finishes the calling activity after a plain launch.
 */
package com.milavan.sdk.common.weex.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import lib.json.parser.JsonParser2;

import com.alibaba.fastjson.JSONObject;
import com.milavan.phoenix.Navigation;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.util.JsonUtil;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.weex.base.WXContainerActivity;
import com.milavan.sdk.user.entity.Session;

import java.util.Map;

public class WXNavigator {

    public static final String TAG = "WXNavigator";

    /**
     * The query is parsed with WXUrlParser.parseURLRequest, which never returns null, so params is
     * an empty map when the uri has no query. An unknown navtype such as "foo" opens nothing.
     */
    public static void jumpPage(String uri, Activity activity) {
        Map<String, String> params = WXUrlParser.parseURLRequest(uri);
        String navtype = params.get("navtype");
        if (!TextUtils.isEmpty(navtype)) {
            if (navtype.equals("weex")) {
                openWeexUrl(activity, uri, params);
            } else if (navtype.equals("h5")) {
                WVNavhelper.gotoWVWebView(activity, uri);
            } else if (navtype.equals("native")) {
                openNative(activity, uri, params);
            }
        } else {
            // The order of the checks decides the target: ".html" wins over ".js", so
            // "a.html?b.js" opens as H5.
            if (uri.contains(".html")) {
                openH5Url(uri, params, activity);
            } else if (WXUrlParser.isWeexUrl(uri)) {
                openWeexUrl(activity, uri, params);
            } else if (uri.startsWith("cp://")) {
                openNative(activity, uri, params);
            } else if (!uri.contains("//") && !uri.contains(".")) {
                openNativeByURLRouter(uri, params, activity);
            } else {
                openH5Url(uri, params, activity);
            }
        }
    }

    /**
     * Unlike jumpPage, the params here come from the JSON "param" string and are passed on as
     * text, to be split by WXUrlParser.parseParams.
     */
    public static void navigation(Activity activity, String uri) {
        String url = "";
        String param = "";
        String navtype = "";

        if (!JsonUtil.isJsonFormat(uri)) {
            // Wraps a plain URL so it parses as JSON: "page/a.js" becomes {url:"page/a.js"},
            // leaving param and navtype null.
            uri = "{url:\"" + uri + "\"}";
        }

        try {
            JSONObject jsonObject = JsonParser2.parseObject(uri);
            url = jsonObject.getString("url");
            param = jsonObject.getString("param");
            navtype = jsonObject.getString("navtype");
        } catch (Exception e) {
            // On a parse failure url stays "" and the method opens nothing.
            Log.e(TAG, e.getMessage());
        }

        if (!TextUtils.isEmpty(url)) {
            // A null or empty navtype hands the url to jumpPage, which may still find a navtype
            // inside the url's query.
            if (TextUtils.isEmpty(navtype) && !TextUtils.isEmpty(url)) {
                jumpPage(url, activity);
            } else if (navtype.equals("native")) {
                openNative(activity, url, param);
            } else if (navtype.equals("h5")) {
                openH5Url(url, param, activity);
            } else if (navtype.equals("weex")) {
                openWeexUrl(activity, url, param);
            } else if (url.contains("?")) {
                Uri uriStr = Uri.parse(url);
                String navtype_ = uriStr.getQueryParameter("navtype");
                if (!TextUtils.isEmpty(navtype_) && navtype_.equals("h5")) {
                    openH5Url(url, param, activity);
                } else if (!TextUtils.isEmpty(navtype_) && navtype_.equals("weex")) {
                    openWeexUrl(activity, url, param);
                } else if (!url.contains("//") && !url.contains(".")) {
                    openNativeByURLRouter(url, WXUrlParser.parseParams(param), activity);
                } else {
                    openNative(activity, url, param);
                }
            }
        }
    }

    public static void openH5Url(String url, String param, Context context) {
        Session session = CourierSDK.instance().accountService().session();
        if (session != null && session.isOK()) {
            String sessionCode = session.getSession();
            url = Uri.parse(url)
                    .buildUpon()
                    .appendQueryParameter("session_code", sessionCode)
                    .build().toString();
        }

        if (TextUtils.isEmpty(param)) {
            WVNavhelper.gotoWVWebView(context, url);
        } else {
            WVNavhelper.gotoWVWebViewWithParam(context, url, param);
        }
    }

    /**
     * Converts the brace-wrapped param text to a map; an empty string yields a null map, which the
     * map overload accepts.
     */
    public static void openNative(Activity activity, String url, String params) {
        openNative(activity, url, WXUrlParser.parseParams(params));
    }

    public static void openNativeByURLRouter(String url, Map<String, String> params, Activity activity) {
        // Query parameters go onto the router navigation itself, not into a Bundle as in
        // openNative.
        Navigation navigation = Phoenix.navigation(activity, url);
        if (!CommonUtils.isEmpty(params)) {
            for (Map.Entry<String, String> item : params.entrySet()) {
                navigation.appendQueryParameter(item.getKey(), item.getValue());
            }
        }

        navigation.start();

        // 参数要求时关闭当前页
        if (!CommonUtils.isEmpty(params) && params.containsKey("closePage") && Boolean.parseBoolean(params.get("closePage"))) {
            activity.finish();
        }
    }

    public static void openWeexUrl(Activity activity, String url, String params) {
        openWeexUrl(activity, url, WXUrlParser.parseParams(params));
    }

    public static void openNative(Activity activity, String uri, Map<String, String> params) {
        if (uri.contains("?")) {
            uri = uri.substring(0, uri.indexOf("?"));
        }
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, String> item : params.entrySet()) {
                bundle.putString(item.getKey(), item.getValue());
            }
        }
        Nav.from(activity).withExtras(bundle).toUri(uri);
        // Boolean.parseBoolean accepts "true" in any case; any other value, or no value, keeps the
        // caller open.
        if (!CommonUtils.isEmpty(params) && params.containsKey("closePage") && Boolean.parseBoolean(params.get("closePage"))) {
            activity.finish();
        }
    }

    public static void openWeexUrl(Activity activity, String uri, Map<String, String> params) {
        openWeexUrl(activity, uri, null, params);
    }

    public static void openWeexUrl(Activity activity, String uri, String title, Map<String, String> params) {
        String scheme = Uri.parse(uri).getScheme();
        StringBuilder urlBuilder = new StringBuilder();
        // 非 http/https/file 的地址补上 http 协议头
        if (!TextUtils.equals("http", scheme) && !TextUtils.equals("https", scheme) && !TextUtils.equals("file", scheme)) {
            urlBuilder.append("http:");
            urlBuilder.append(uri);
        } else {
            urlBuilder.append(uri);
        }
        String url = urlBuilder.toString();
        String requestCode = null;
        if (url.contains("?")) {
            // The page URL stored in extras and in the data uri has no query; the params are
            // carried separately as JSON and as data-uri parameters.
            url = url.substring(0, url.indexOf("?"));
        }
        boolean noParams = CommonUtils.isEmpty(params);
        String paramJson = "";
        String pageName;
        if (!noParams) {
            paramJson = JsonParser2.toJSONString(params);
            requestCode = params.get("request_code");
            pageName = params.get("pageName");
        } else {
            pageName = "";
        }
        // An explicit title wins; otherwise the "title" param is used, and it is null if neither
        // is given.
        String pageTitle = TextUtils.isEmpty(title) ? (params != null ? params.get("title") : null) : title;
        Bundle bundle = new Bundle();
        bundle.putString("param", paramJson);
        bundle.putString("url", url);
        bundle.putString("title", pageTitle);
        bundle.putString("pageName", pageName);
        Intent intent = new Intent(activity, WXContainerActivity.class);
        intent.putExtras(bundle);
        // the page host reads the page and its parameters from the query of the intent's data
        Uri.Builder data = Uri.parse("cp://weex").buildUpon().appendQueryParameter("url", url);
        if (!noParams) for (Map.Entry<String, String> item : params.entrySet()) data.appendQueryParameter(item.getKey(), item.getValue());
        intent.setData(data.build());
        // A numeric "request_code" param switches to startActivityForResult, and then closePage is
        // not applied; a non-numeric code makes Integer.parseInt throw.
        if (TextUtils.isEmpty(requestCode)) {
            activity.startActivity(intent);
            if (!CommonUtils.isEmpty(params) && params.containsKey("closePage") && Boolean.parseBoolean(params.get("closePage"))) {
                activity.finish();
            }
        } else {
            activity.startActivityForResult(intent, Integer.parseInt(requestCode));
        }
    }

    public static void openH5Url(String url, Map<String, String> params, Context context) {
        // jumpPage supplies this map from parseURLRequest, so it is empty rather than null when
        // there is no query.
        Session session = CourierSDK.instance().accountService().session();
        if (session != null && session.isOK()) {
            String sessionCode = session.getSession();
            url = Uri.parse(url)
                    .buildUpon()
                    .appendQueryParameter("session_code", sessionCode)
                    .build().toString();
        }

        if (params.isEmpty()) {
            WVNavhelper.gotoWVWebView(context, url);
        } else {
            WVNavhelper.gotoWVWebViewWithParam(context, url, null);
        }
    }
}
