/*
 * Hands out a value on demand; the RPC module's builders return these.
 */
package com.milavan.wireless.im.support;

public interface Supplier<T> {
    T get();
}
