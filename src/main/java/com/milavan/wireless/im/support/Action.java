/*
 * One-value callback, used for message listeners, list results and send-bar text.
 */
package com.milavan.wireless.im.support;

public interface Action<T> {
    void done(T value);
}
