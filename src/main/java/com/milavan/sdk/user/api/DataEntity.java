package com.milavan.sdk.user.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

/**
 * A tip to show, with the page it links to.
 */
public class DataEntity implements ApiModel {

    @JSONField(name = "reward_tip")
    public String rewardTip;

    @JSONField(name = "reward_tip_link")
    public String rewardTipLink;
}
