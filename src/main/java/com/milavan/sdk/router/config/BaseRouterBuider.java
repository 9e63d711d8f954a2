/*
 * Collects route targets into a caller-supplied map. Subclasses supply per-environment Weex URL
 * builders, and the add methods turn relative paths into absolute URLs for the current
 * RouterConfig.env. They store a Target under an environment-specific key and record the base key
 * with the host switcher. Every page insert goes through putAndReturnKey, which also records page
 * URL to key for UT. build passes the finished map to Phoenix.
 */
package com.milavan.sdk.router.config;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.milavan.android.log.CNLog;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.common.ut.UTPageConfig;

import java.util.Map;

public abstract class BaseRouterBuider {

    public static final String TAG = "RouterBuilder";

    /**
     * Stored by reference and never copied, so every entry added here lands in the caller's map.
     */
    public Map<String, Target> targetsMap = null;
    public String versionOnline = null;
    public String versionDaily = null;
    public String versionPre = null;
    /**
     * When non-null, this is appended as the bizSessionType query parameter to Weex URLs built
     * after it is set.
     */
    public String sessionType = null;

    public BaseRouterBuider(Map<String, Target> targetsMap, String versionOnline,
            String versionPre,
            String versionDaily) {
        super();
        if (targetsMap == null) {
            throw new IllegalArgumentException("TargetMap or Config is empty!");
        }
        this.targetsMap = targetsMap;
        this.versionOnline = versionOnline;
        this.versionPre = versionPre;
        this.versionDaily = versionDaily;

    }

    /**
     * Uses one version for the online, pre-release and daily environments.
     */
    public BaseRouterBuider(Map<String, Target> targetsMap, String version) {
        this(targetsMap, version, version, version);
    }

    /**
     * Returns this for chaining. It only affects URLs converted afterwards, so call it before the
     * add methods.
     */
    public BaseRouterBuider setSessionType(String sessionType) {
        this.sessionType = sessionType;
        return this;
    }

    public String getSessionType() {
        return sessionType;
    }

    /**
     * Subclasses turn a relative path plus a version into a full daily URL; getWeexUrlPre and
     * getWeexUrlOnline do the same for their environments.
     */
    public abstract String getWeexUrlDaily(String nbTarget, String version);


    public abstract String getWeexUrlPre(String nbTarget, String version);


    public abstract String getWeexUrlOnline(String nbTarget, String version);

    /**
     * 添加 H5 页面
     *
     * @param nbTarget
     *            路由 key
     */
    public final void addH5Page(String nbTarget, String h5key) {
        // h5key becomes the Target page URL as given, with no environment prefix and no session
        // type added.
        putAndReturnKey(nbTarget, RouterConfig.h5(h5key));
    }

    /**
     * 添加 WeexPage
     *
     * @param weexUrl
     *            weex 页面 url
     */
    public final void addWeexPage(String key, String weexUrl) {
        putAndReturnKey(key, RouterConfig.weex(weexUrl));
    }

    /**
     * 添加单实例 WeexPage
     *
     * @param weexUrl
     *            weex 页面 url
     */
    public final void addSingleWeexPage(String key, String weexUrl) {
        putAndReturnKey(key, RouterConfig.singleTaskWeex(weexUrl));
    }

    /**
     * 检查key是否冲突
     */
    private void checkHasKey(String key) {
        // Only logs; the following put still replaces the earlier target under that key.
        if (targetsMap.containsKey(key)) {
            Log.e(TAG, "route  key  is more than one:" + key);
        }
    }

    public void addPage(String key, String nbPagerUrl) {
        putAndReturnKey(key, RouterConfig.toTarget(nbPagerUrl));
    }

    /**
     * 添加 WeexPage
     *
     * @param groupName
     *            weex 页面的分组
     * @param weexUrl
     *            weex 页面 url
     */
    public final void addWeexPageWithSwitcher(String groupName,
            String weexUrl) {
        // The key suffix depends on the environment. For groupName "order", DAILY stores
        // "order_daily", PRE_ONLINE stores "order_prerelease", and any other env stores plain
        // "order", each using that environment's version field.
        if (RouterConfig.env == SDKEnv.DAILY) { // 日常
            addWeexPage(groupName + "_daily", toAbsoluteWeexUrl(weexUrl,
                    SDKEnv.DAILY, versionDaily));

        }
        else if (RouterConfig.env == SDKEnv.PRE_ONLINE) { // 预发
            addWeexPage(groupName + "_prerelease", toAbsoluteWeexUrl(
                    weexUrl, SDKEnv.PRE_ONLINE, versionPre));

        }
        else { // 线上
            addWeexPage(groupName, toAbsoluteWeexUrl(weexUrl,
                    SDKEnv.ONLINE, versionOnline));

        }

        // 收录路由地址，待后续切换环境
        RouterConfig.putSwitcher(groupName);
    }

    /**
     * 添加 WeexPage，各环境使用同一版本
     */
    public final void addWeexPageWithSwitcher(String groupName,
            String weexUrl, String version) {
        if (RouterConfig.env == SDKEnv.DAILY) { // 日常
            addWeexPage(groupName + "_daily", toAbsoluteWeexUrl(weexUrl,
                    SDKEnv.DAILY, version));

        }
        else if (RouterConfig.env == SDKEnv.PRE_ONLINE) { // 预发
            addWeexPage(groupName + "_prerelease", toAbsoluteWeexUrl(
                    weexUrl, SDKEnv.PRE_ONLINE, version));

        }
        else { // 线上
            addWeexPage(groupName, toAbsoluteWeexUrl(weexUrl,
                    SDKEnv.ONLINE, version));

        }

        // The switcher records the unsuffixed groupName, whichever environment key was stored
        // above.
        RouterConfig.putSwitcher(groupName);
    }

    /**
     * 添加 WeexPage，各环境分别指定版本
     */
    public final void addWeexPageWithSwitcher(String groupName,
            String weexUrl, String versionDaily, String versionPre, String versionOnline) {
        // Versions here come in daily, pre, online order, which is the reverse of the
        // constructor's online, pre, daily order.
        if (RouterConfig.env == SDKEnv.DAILY) { // 日常
            addWeexPage(groupName + "_daily", toAbsoluteWeexUrl(weexUrl,
                    SDKEnv.DAILY, versionDaily));

        }
        else if (RouterConfig.env == SDKEnv.PRE_ONLINE) { // 预发
            addWeexPage(groupName + "_prerelease", toAbsoluteWeexUrl(
                    weexUrl, SDKEnv.PRE_ONLINE, versionPre));

        }
        else { // 线上
            addWeexPage(groupName, toAbsoluteWeexUrl(weexUrl,
                    SDKEnv.ONLINE, versionOnline));

        }

        RouterConfig.putSwitcher(groupName);
    }

    /**
     * 添加 H5Page
     *
     * @param groupName
     *            H5 页面的分组
     */
    public final void addH5PageWithSwitcher(String groupName,
            String h5keyOnline, String h5keypre, String h5keydaily) {

        // Parameters are ordered online, pre, daily, and each chosen key is passed to addH5Page
        // unchanged.
        if (RouterConfig.env == SDKEnv.DAILY) { // 日常
            addH5Page(groupName + "_daily", h5keydaily);
        }
        else if (RouterConfig.env == SDKEnv.PRE_ONLINE) { // 预发
            addH5Page(groupName + "_prerelease", h5keypre);
        }
        else { // 线上
            addH5Page(groupName, h5keyOnline);
        }

        // 收录路由地址，待后续切换环境
        RouterConfig.putSwitcher(groupName);
    }

    /**
     * 添加单例 WeexPage
     *
     * @param groupName
     *            weex 页面的分组
     * @param weexUrl
     *            weex 页面 url
     */
    public final void addSingleWeexPageWithSwitcher(String groupName,
            String weexUrl) {
        // Passes versionOnline for every environment; versionDaily and versionPre are not used on
        // this path.
        addSingleWeexPageWithSwitcher(groupName, weexUrl, versionOnline);
    }

    /**
     * 添加单例 WeexPage，各环境使用同一版本
     */
    public final void addSingleWeexPageWithSwitcher(String groupName,
            String weexUrl, String version) {
        // Uses the same key suffixes as addWeexPageWithSwitcher, but the targets use the
        // single-task Weex handler.
        if (RouterConfig.env == SDKEnv.DAILY) { // 日常
            addSingleWeexPage(groupName + "_daily", toAbsoluteWeexUrl(weexUrl,
                    SDKEnv.DAILY, version));
        }
        else if (RouterConfig.env == SDKEnv.PRE_ONLINE) { // 预发
            addSingleWeexPage(groupName + "_prerelease", toAbsoluteWeexUrl(
                    weexUrl, SDKEnv.PRE_ONLINE, version));
        }
        else { // 线上
            addSingleWeexPage(groupName, toAbsoluteWeexUrl(weexUrl,
                    SDKEnv.ONLINE, version));
        }

        RouterConfig.putSwitcher(groupName);
    }

    /**
     * Entries from targets overwrite existing keys and skip the duplicate check and the UT
     * recording done by putAndReturnKey.
     */
    public synchronized void addAllTargets(Map<String, Target> targets) {
        this.targetsMap.putAll(targets);

    }

    public synchronized void addTarget(@NonNull String key, @NonNull Target target) {

        this.targetsMap.put(key, target);

    }

    /**
     * 插入一条Target,规则不要重复
     */
    @NonNull
    private synchronized String putAndReturnKey(@NonNull String key, @NonNull Target target) {
        // Duplicate keys are reported only when the SDK is in debug mode; otherwise the earlier
        // entry is replaced silently.
        if (CourierSDK.instance().isDebug()) {
            checkHasKey(key);
        }
        this.targetsMap.put(key, target);
        putUTConfig(target, key);
        return key;

    }

    //插入ut配置
    private void putUTConfig(Target target, String page) {
        // Maps a page URL back to its route key, so two routes with the same URL leave only the
        // later key.
        UTPageConfig.pageMap().put(target.getPageUrl(), page);
    }

    private String toAbsoluteWeexUrl(String weexUrl, SDKEnv sdkEnv, String version) {
        if (TextUtils.isEmpty(weexUrl)) return null;
        // 取相对路径自动拼接上 URL 前缀
        if (!weexUrl.toLowerCase().startsWith("http://") && !weexUrl.toLowerCase().startsWith("https://")) {
            switch (sdkEnv) {
                case DAILY:
                    weexUrl = getWeexUrlDaily(weexUrl, version);
                    break;
                case ONLINE:
                    weexUrl = getWeexUrlOnline(weexUrl, version);
                    break;
                case PRE_ONLINE:
                    weexUrl = getWeexUrlPre(weexUrl, version);
                    break;
            }
        }

        if (sessionType != null) {
            if (!weexUrl.contains("bizSessionType")) {
                if (weexUrl.contains("?")) {
                    weexUrl += ("&bizSessionType=" + sessionType);
                }
                else {
                    weexUrl += ("?bizSessionType=" + sessionType);
                }
                CNLog.i(TAG, "url add session type: " + weexUrl);
            }
            else {
                CNLog.i(TAG, "url already has session type: " + weexUrl);
            }

        }

        return weexUrl;
    }

    /**
     * Hands the map to Phoenix.apply and returns that same map object, so later add calls still
     * change what was returned.
     */
    public final Map<String, Target> build() {
        Phoenix.apply(targetsMap);
        CNLog.v("router build :" + targetsMap.size());
        return targetsMap;

    }

}
