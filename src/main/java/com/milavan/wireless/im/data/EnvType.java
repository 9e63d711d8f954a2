/*
 * Three environment names a caller can pick from: DAILY, PRE, ONLINE.
 */
package com.milavan.wireless.im.data;

public enum EnvType {
    DAILY, PRE, ONLINE
}
