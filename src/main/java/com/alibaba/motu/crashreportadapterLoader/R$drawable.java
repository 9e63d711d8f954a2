/*
 * Holds the integer resource id of the drawable named error.
 */
package com.alibaba.motu.crashreportadapterLoader;

public final class R$drawable {
    public static final int error = 0x7f0700fc;
}
