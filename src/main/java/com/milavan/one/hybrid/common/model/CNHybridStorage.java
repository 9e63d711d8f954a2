package com.milavan.one.hybrid.common.model;

/**
 * A stored value as CNCKVStorage answers it.
 */
public class CNHybridStorage {
    public Object data;

    public CNHybridStorage(Object data) {
        this.data = data;
    }
}
