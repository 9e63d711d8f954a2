/*
 * Aggregates the generated route registers. The constructor has AutoRoutesInitor fill _registers,
 * each bound to the same targetsMap, and registerRoutes delegates to them in insertion order.
 */
package com.milavan.sdk.router.auto;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.auto.gentrate.AutoRoutesInitor;
import com.milavan.sdk.router.config.BaseRouterRegister;
import com.milavan.sdk.router.routerbuilder.FounderRouterBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AutoRoutes extends BaseRouterRegister<FounderRouterBuilder> {
    public List<BaseRouterRegister> _registers;

    public AutoRoutes(Map<String, Target> targetsMap) {
        super(targetsMap);
        _registers = new ArrayList<>();

        AutoRoutesInitor.init(_registers, targetsMap);

    }

    @Override
    public void registerRoutes() {
        for (BaseRouterRegister register : _registers) {
            register.registerRoutes();
        }
    }

    /**
     * Returns null, so the inherited builder stays null here and routes are added only through the
     * registers in _registers.
     */
    @Override
    public FounderRouterBuilder getBuider(Map<String, Target> targetsMap) {
        return null;
    }


}
