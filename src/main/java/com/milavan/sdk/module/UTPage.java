/*
 * Declares an enum with no constants, so no instance of it can exist.
 */
package com.milavan.sdk.module;

public enum UTPage {
    ;

    UTPage() {
    }
}
