// Stand-in for the crash reporter's StringUtils: the string check its thread filter calls.
package com.alibaba.motu.crashreporter.utils;

public class StringUtils {

    /**
     * True for null, empty or whitespace only.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
