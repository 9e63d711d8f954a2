/*
 * Receives the HybridResponse a host adapter such as ILoginAdapter produces.
 */
package com.milavan.one.hybrid.common.base;

public interface IHybridCallback {
    void onResult(HybridResponse response);
}
