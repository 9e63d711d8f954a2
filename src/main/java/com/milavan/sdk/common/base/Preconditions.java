/*
 * Returns the argument unchanged when it isn't null, so the check can sit inline in an assignment.
 * A null argument throws a NullPointerException with no message.
 */
package com.milavan.sdk.common.base;

/**
 * Argument checks.
 */
public class Preconditions {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
