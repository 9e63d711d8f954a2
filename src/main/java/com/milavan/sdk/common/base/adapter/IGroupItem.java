package com.milavan.sdk.common.base.adapter;

/**
 * A list item that heads a group.
 */
public interface IGroupItem {
}
