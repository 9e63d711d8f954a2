package com.milavan.sdk.common.model;

/**
 * sdk类型 分为三种 只有拿货，只有配送，全部
 */
public enum SDKType {
    /**
     * Declaration order fixes each ordinal(); appending new values keeps existing ordinals
     * unchanged.
     */
    All,//拿货+配送
    OnlyTaking,//只有拿货
    OnlyDispatch;//只有配送
}
