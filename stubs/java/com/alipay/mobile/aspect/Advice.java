// Stand-in for the framework's pointcut advice (code run around a framework method).
package com.alipay.mobile.aspect;

import android.util.Pair;

public interface Advice {
    void onCallBefore(String methodName, Object thiz, Object[] args);

    Pair<Boolean, Object> onCallAround(String methodName, Object thiz, Object[] args);

    void onCallAfter(String methodName, Object thiz, Object[] args);

    void onExecutionBefore(String methodName, Object thiz, Object[] args);

    Pair<Boolean, Object> onExecutionAround(String methodName, Object thiz, Object[] args);

    void onExecutionAfter(String methodName, Object thiz, Object[] args);
}
