/*
 * Builds weex script URLs of the form host/groupName/projectName/version/localPath, with a
 * separate host for daily, pre-release and online. The group and project names are public mutable
 * fields that are read on every call, so a change made through a setter or directly affects every
 * URL built afterwards. The five-argument constructor keeps the default group, and the
 * six-argument one replaces it.
 */
package com.milavan.sdk.router.routerbuilder;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterBuider;

import java.util.Map;

public class FounderRouterBuilder extends BaseRouterBuider {

    /**
     * Default group, kept unless the six-argument constructor or setGroupName replaces it.
     */
    public String groupName = "courier-products";
    public String projectName;

    public static final String WEEX_URL_DAILY = "https://assets-daily.example/";
    public static final String WEEX_URL_PRE_ONLINE = "https://assets-pre.example/";
    public static final String WEEX_URL_ONLINE = "https://cn-cdn.example/";

    public FounderRouterBuilder(String projectName,Map<String, Target> targetMap, String version,
                                String dailyVersion, String preVersion) {
        // The base constructor takes preVersion before dailyVersion, which is the reverse of this
        // constructor's parameter order.
        super(targetMap, version, preVersion, dailyVersion);
        this.projectName = projectName;
    }

    public FounderRouterBuilder(String groupName,String projectName, Map<String, Target> targetMap, String version,
                                String dailyVersion, String preVersion) {
        super(targetMap, version, preVersion, dailyVersion);
        this.projectName = projectName;
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    @Override
    public String getWeexUrlDaily(String localUrl, String version) {
        return WEEX_URL_DAILY + groupName + "/" + projectName + "/" + version + "/" + localUrl;
    }

    @Override
    public String getWeexUrlOnline(String localUrl, String version) {
        return WEEX_URL_ONLINE + groupName + "/" + projectName + "/" + version + "/" + localUrl;
    }

    @Override
    public String getWeexUrlPre(String localUrl, String version) {
        return WEEX_URL_PRE_ONLINE + groupName + "/" + projectName + "/" + version + "/" + localUrl;
    }
}
