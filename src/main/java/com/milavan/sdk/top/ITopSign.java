package com.milavan.sdk.top;

import java.util.TreeMap;

/**
 * Signs the sorted request parameters of a TOP call; the result is sent as "sign".
 */
public interface ITopSign {
    String sign(TreeMap<String, String> params);
}
