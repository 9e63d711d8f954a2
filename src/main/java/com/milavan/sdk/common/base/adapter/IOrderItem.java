package com.milavan.sdk.common.base.adapter;

/**
 * An item of an order list, which the list can check or uncheck.
 */
public interface IOrderItem {
    void setChecked(boolean checked);
}
