/*
 * Base for route registers. The constructor stores whatever getBuider returns as builder, before
 * any subclass field has been assigned.
 */
package com.milavan.sdk.router.config;

import com.milavan.phoenix.Target;

import java.util.Map;

public abstract class BaseRouterRegister<T extends BaseRouterBuider> {


    public BaseRouterRegister(Map<String, Target> targetsMap) {
        this.builder = getBuider(targetsMap);

    }

    public abstract void registerRoutes();

    public abstract T getBuider(Map<String, Target> targetsMap);

    public T builder = null;
}
