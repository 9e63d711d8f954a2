/*
 * Holds the global routing state shared by every builder: the current environment, the host
 * switcher that records switchable route keys, and an optional Strategy of handler names. Its
 * factory methods wrap a page URL in a Target with the matching handler name.
 */
package com.milavan.sdk.router.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.milavan.phoenix.Target;
import com.milavan.phoenix.TargetBuilder;
import com.milavan.phoenix.Targets;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.router.HostSwitcher;

public class RouterConfig {
    public final static String SPLIT_KEY = "//:";
    public final static String WEEX_ONLINE_PREFIX = "https://cdn.example/mcn/";
    public final static String WEEX_DAILY_PREFIX = "http://assets.daily.example/mcn/";
    public final static String WEEX_URL_DAILY = WEEX_DAILY_PREFIX + "app-courier-weex/";

    /**
     * While this is null, each factory uses its built-in default handler name; setStrategy
     * replaces all four names at once.
     */
    public static Strategy _strategy = null;

    public static HostSwitcher routeSwitcher = new HostSwitcher();
    public static SDKEnv env = SDKEnv.ONLINE;

    public static void putSwitcher(String id) {
        // Recreated on demand because routeSwitcher is a public static field that outside code can
        // set to null.
        if (null == routeSwitcher) {
            routeSwitcher = new HostSwitcher();
        }

        routeSwitcher.putSwitchKey(id);
    }

    public static void setStrategy(Strategy strategy) {
        _strategy = strategy;
    }

    @NonNull
    public static Target windvane(@NonNull String pageUrl) {
        return new TargetBuilder()
                .setHandleName(
                        _strategy == null ? "cp://windvane" : _strategy.windvane)
                .setPageUrl(pageUrl).create();
    }

    @NonNull
    public static Target h5(@NonNull String pageUrl) {
        // H5 pages take their handler name from the Strategy's nebula field.
        return new TargetBuilder()
                .setHandleName(
                        _strategy == null ? "cp://h5" : _strategy.nebula)
                .setPageUrl(pageUrl).create();
    }

    @NonNull
    public static Target weex(@NonNull String pageUrl) {
        return new TargetBuilder()
                .setHandleName(
                        _strategy == null ? "cp://weex" : _strategy.weex)
                .setPageUrl(pageUrl).create();
    }

    /**
     * 单例weex 页面
     */
    @NonNull
    public static Target singleTaskWeex(@NonNull String pageUrl) {
        return new TargetBuilder()
                .setHandleName(
                        _strategy == null ? "cp://single-task-weex" : _strategy.singleTaskWeex)
                .setPageUrl(pageUrl).create();
    }

    @NonNull
    public static Target toTarget(@NonNull String nbPageUrl) {
        // Delegates entirely to Targets.target, so no Strategy handler name is applied here.
        return Targets.target(nbPageUrl);
    }

    /**
     * 去除 //: 以及 //: 前面的字符，并删除问号后面的所有字符
     */
    public static String toKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.contains(SPLIT_KEY)) {
            // The offset 3 is SPLIT_KEY's length, and only the first occurrence counts. For
            // example, "cp//:order/list?id=1" becomes "order/list?id=1" here, then "order/list"
            // after the query is cut.
            url = url.substring((url.indexOf(SPLIT_KEY) + 3));
        }
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf('?'));
        }
        return url;
    }

    public static class Strategy {

        public String nebula = null;

        public String weex = null;

        public String singleTaskWeex = null;

        public String windvane = null;

        /**
         * Arguments come in weex, nebula, singleTaskWeex, windvane order, which differs from the
         * order the fields are declared in.
         */
        public Strategy(String weex,
                String nebula,
                String singleTaskWeex,
                String windvane) {
            this.nebula = nebula;
            this.weex = weex;
            this.singleTaskWeex = singleTaskWeex;
            this.windvane = windvane;
        }

    }

}
