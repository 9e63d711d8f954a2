package com.milavan.sdk.common.helper;

/**
 * The host app's side of contacting an order's customer, handed to the SDK at init.
 */
public interface OrderContactContract {
}
