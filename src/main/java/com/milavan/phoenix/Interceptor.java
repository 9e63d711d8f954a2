package com.milavan.phoenix;

import androidx.annotation.NonNull;

/**
 * Return chain.abort() to mark the chain as not proceeding, or chain.proceed(uri) to continue with
 * a URI.
 */
public interface Interceptor {

    /**
     * 新拦截器的处理器
     *
     * @param chain 一个链
     * @return 处理过的链
     */
    @NonNull
    Chain intercept(@NonNull Chain chain);

}
