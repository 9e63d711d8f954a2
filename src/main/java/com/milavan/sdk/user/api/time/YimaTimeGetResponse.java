package com.milavan.sdk.user.api.time;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

/**
 * The server's time.
 */
public class YimaTimeGetResponse implements ApiModel {

    /** server time, ms since the epoch */
    @JSONField(name = "millis")
    public long millis;
}
