package com.milavan.one.hybrid.common.model;

/**
 * A picked value as the pickers answer it.
 */
public class CNPickModel {
    public String data;

    public CNPickModel(String data) {
        this.data = data;
    }
}
