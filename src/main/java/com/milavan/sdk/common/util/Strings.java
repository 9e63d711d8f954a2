/*
 * Substring helpers that clamp indices larger than the string length to that length instead of
 * throwing. Example: ("abc", 5) gives "" and ("abc", 1, 10) gives "bc". Negative indices or a
 * start past the end still throw.
 */
package com.milavan.sdk.common.util;

public class Strings {
    /**
     * Always throws, so no instance can be created.
     */
    public Strings() throws IllegalAccessException {
        throw new IllegalAccessException();
    }

    public static String substringMaximally(final String source, final int start) {
        String substring = source;
        int startIndex = start;
        if (source.length() < startIndex)
            startIndex = source.length();

        substring = substring.substring(startIndex);

        return substring;
    }

    public static String substringMaximally(final String source, final int start, final int end) {
        String substring = source;
        int startIndex = start;
        int endIndex = end;

        if (source.length() < startIndex)
            startIndex = source.length();

        if (source.length() < endIndex)
            endIndex = source.length();

        substring = substring.substring(startIndex, endIndex);

        return substring;
    }
}
