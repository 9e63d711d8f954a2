package com.milavan.one.hybrid.common.utils;

public class StringUtil {
    /**
     * True for null, "" and whitespace only.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
