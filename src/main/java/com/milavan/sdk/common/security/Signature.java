package com.milavan.sdk.common.security;

import java.util.TreeMap;

/**
 * Signs a TOP request's parameters.
 */
public interface Signature {
    String sign(TreeMap<String, String> params);
}
