// Stand-in for the framework's pointcut registry. The framework's own activities are not here, so
// a host runs the advices of a pointcut with executionBefore.
package com.alipay.mobile.aspect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrameworkPointCutManager {
    private static final FrameworkPointCutManager INSTANCE = new FrameworkPointCutManager();
    private final Map<String, List<Advice>> advices = new HashMap<>();

    public static FrameworkPointCutManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerPointCutAdvice(String pointCut, Advice advice) {
        advices.computeIfAbsent(pointCut, k -> new ArrayList<>()).add(advice);
    }

    public synchronized void executionBefore(String pointCut, Object thiz, Object[] args) {
        List<Advice> list = advices.get(pointCut);
        if (list != null) {
            for (Advice advice : list) {
                advice.onExecutionBefore(pointCut, thiz, args);
            }
        }
    }
}
