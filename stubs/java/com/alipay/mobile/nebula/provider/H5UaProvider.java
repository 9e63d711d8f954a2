/*
 * Stand-in for Nebula's H5UaProvider: turns the container's user agent into the app's.
 */
package com.alipay.mobile.nebula.provider;

public interface H5UaProvider {
    String getUa(String ua);
}
