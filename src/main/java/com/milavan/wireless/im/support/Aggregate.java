package com.milavan.wireless.im.support;

/**
 * Folds a list into one value: left is the result so far, null for the first item.
 */
public interface Aggregate<T> {
    T join(T item, T left);
}
