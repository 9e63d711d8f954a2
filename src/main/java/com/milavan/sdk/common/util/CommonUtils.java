package com.milavan.sdk.common.util;

import java.util.Collection;
import java.util.Map;

/**
 * Emptiness checks of collections and maps (null counts as empty).
 */
public class CommonUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
