/*
 * Maps a value to a result, as in MessageFragment's view holder creators.
 */
package com.milavan.wireless.im.support;

public interface Func<T, R> {
    R map(T value);
}
