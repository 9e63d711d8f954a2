/*
 * Null-tolerant text tests: null counts as both empty and blank, and blank also covers text made
 * only of whitespace as String.trim removes it.
 */
package com.milavan.sdk.common.util;

/**
 * Text checks.
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }
}
