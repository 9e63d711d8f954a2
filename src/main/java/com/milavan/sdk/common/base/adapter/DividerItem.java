package com.milavan.sdk.common.base.adapter;

/**
 * A divider between the items of a list.
 */
public interface DividerItem {
}
