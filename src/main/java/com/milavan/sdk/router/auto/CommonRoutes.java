/*
 * Base for route registers that describe one project. It requires a non-empty project name and
 * version, and builds a FounderRouterBuilder that uses that single version for all three
 * environments.
 */
package com.milavan.sdk.router.auto;

import android.text.TextUtils;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterRegister;
import com.milavan.sdk.router.routerbuilder.FounderRouterBuilder;

import java.util.Map;

public abstract class CommonRoutes extends BaseRouterRegister<FounderRouterBuilder> {
    public String version = null;
    public String projectName = null;
    public String groupName = null;

    public CommonRoutes(Map<String, Target> targetsMap, String group, String projectName,
            String version) {
        super(targetsMap);
        if (TextUtils.isEmpty(projectName) || TextUtils.isEmpty(version)) {
            throw new IllegalArgumentException("version or projectName is empty");
        }
        this.groupName = group;
        this.projectName = projectName;
        this.version = version;
        // The superclass constructor already called getBuider before groupName, projectName and
        // version were assigned, so the builder is created again here with the real values.
        this.builder = getBuider(targetsMap);
    }

    @Override
    public FounderRouterBuilder getBuider(Map<String, Target> targetsMap) {
        return new FounderRouterBuilder(groupName, projectName, targetsMap, version, version,
                version);
    }
}
