/*
 * Builds weex script URLs for pages under the shared app-courier-weex project, with one CDN host
 * for daily and another for online. Pre-release requests get the daily URL. Each URL is the host
 * followed by mcn/, PROJECT_NAME (which already ends in a slash), the version and the local path.
 */
package com.milavan.sdk.router.routerbuilder;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterBuider;

import java.util.Map;

/**
 * weex底层项目名称统一使用
 */
public class CommonRouterBuilder extends BaseRouterBuider {
    public static final String PROJECT_NAME = "app-courier-weex/";

    /**
     * The base constructor takes preVersion before dailyVersion, so the two are swapped relative
     * to this constructor's own parameter order.
     */
    public CommonRouterBuilder(Map<String, Target> targetMap, String version, String dailyVersion, String preVersion) {
        super(targetMap, version, preVersion, dailyVersion);
    }

    @Override
    public String getWeexUrlDaily(String localUrl, String version) {
        String result = "http://daily-cdn.example/mcn/" +
                PROJECT_NAME + version + "/" + localUrl;
        return result;
    }

    @Override
    public String getWeexUrlOnline(String localUrl, String version) {
        String result = "https://cdn.example/mcn/" +
                PROJECT_NAME + version + "/" + localUrl;
        return result;
    }

    @Override
    public String getWeexUrlPre(String localUrl, String version) {
        // 用日常地址
        return getWeexUrlDaily(localUrl,version);
    }
}
