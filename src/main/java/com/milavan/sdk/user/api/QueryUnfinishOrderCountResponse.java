/*
 * Holds the answer's count key; when the key is absent, it stays 0.
 */
package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

/**
 * Number of unfinished orders.
 */
public class QueryUnfinishOrderCountResponse implements ApiModel {

    @JSONField(name = "count")
    public int count;
}
