/*
 * Builds the address of a help-center web page for the environment the SDK is running in. Each
 * page method passes three candidate URLs (daily, pre-release and online) to transform, which
 * picks one from CourierSDK's current environment. When a session exists, transform appends the
 * user id, the session code and webview display options as a query. Any environment other than
 * daily or pre-release gets the online URL.
 */
package com.milavan.sdk.user.profile.fragment;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;

public class UserWebUrls {

    /**
     * The daily, pre-release and online addresses of one page, passed together to transform by
     * reward and agreement.
     */
    private static final String APP_KEY_DAILY = "http://daily.courier-pages.example/guoguo/courier-help-center/reward.html";//测试地址
    private static final String APP_KEY_PRE_ONLINE = "http://pre.courier-pages.example/guoguo/courier-help-center/reward.html";//预发地址
    private static final String APP_KEY_ONLINE = "https://m.courier-pages.example/guoguo/courier-help-center/reward.html";//线上地址

    public static String punish() {
        return transform("http://daily.courier-pages.example/guoguo/courier-help-center/publishment.html",
                "http://pre.courier-pages.example/guoguo/courier-help-center/publishment.html",
                "https://m.courier-pages.example/guoguo/courier-help-center/publishment.html");
    }


    public static String helpCenter() {
        return transform("http://daily.courier-pages.example/guoguo/courier-help-center/help-center.html",
                "http://pre.courier-pages.example/guoguo/courier-help-center/help-center.html",
                "https://m.courier-pages.example/guoguo/courier-help-center/help-center.html");
    }

    public static String serviceIntro() {
        return transform("http://daily.courier-pages.example/guoguo/courier-help-center/service-intro.html",
                "http://pre.courier-pages.example/guoguo/courier-help-center/service-intro.html",
                "https://m.courier-pages.example/guoguo/courier-help-center/service-intro.html");
    }

    public static String cabinetOrderDesc() {
        return transform("http://daily.courier-pages.example/guoguo/prohibited-items.html",
                "http://pre.courier-pages.example/guoguo/prohibited-items.html",
                "https://m.courier-pages.example/guoguo/prohibited-items.html");
    }

    public static String reward() {
        return transform(APP_KEY_DAILY,
                APP_KEY_PRE_ONLINE,
                APP_KEY_ONLINE);
    }

    public static String agreement() {
        return transform(APP_KEY_DAILY,
                APP_KEY_PRE_ONLINE,
                APP_KEY_ONLINE);
    }

    /**
     * Example: in the pre-release environment with a session, the result is preUrl, then
     * "?open_id=" and the user id, "&session_code=" and the session code, then the webview
     * options. Without a session it is preUrl unchanged.
     */
    public static String transform(String dailyUrl, String preUrl, String onlineUrl) {

        String baseUrl;
        switch (CourierSDK.instance().getSdkEnv()) {
            case DAILY:
                baseUrl = dailyUrl;
                break;
            case PRE_ONLINE:
                baseUrl = preUrl;
                break;
            default:
                baseUrl = onlineUrl;
                break;
        }

        Session session = CourierSDK.instance().accountService().session();
        User user = CourierSDK.instance().accountService().userInfo();
        if (session != null) {
            // The URLs passed in carry no query of their own, so the appended one starts with "?".
            // The options are percent-encoded (%3d for "=", %26 for "&") so the whole option list
            // travels as a single __webview_options__ value.
            baseUrl = baseUrl + "?open_id=" + user.getUserId() + "&session_code=" + session.getSession()
                    + "&__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dYES%26showStatusBar%3dYES";
        }
        // The query carries the session code, so only the part before it is logged.
        int queryStart = baseUrl.indexOf('?');
        Log.d("WEB ROUTE", queryStart < 0 ? baseUrl : baseUrl.substring(0, queryStart));
        return baseUrl;
    }
}
