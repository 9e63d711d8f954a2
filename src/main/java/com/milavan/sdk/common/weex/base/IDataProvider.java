package com.milavan.sdk.common.weex.base;

import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;

/**
 * Answers the Weex data requests of one api name (see WXDataManager).
 */
public interface IDataProvider {
    CNWXResponse getResponse(CNWXRequest request);
}
