package com.milavan.wireless.locus;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra fields sent with each track report.
 */
public class ExtendParams {
    public final Map<String, String> params = new HashMap<>();

    public void addParams(String key, String value) {
        params.put(key, value);
    }
}
