package com.milavan.sdk.common.base;

/**
 * Reads a named text file.
 */
public interface Readable {
    String getTxtFile(String fileName);
}
