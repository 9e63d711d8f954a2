/*
 * Stand-in for SecurityGuard (com.alibaba.wireless.security.open, not on Maven Central): its failure.
 */
package com.alibaba.wireless.security.open;

public class SecException extends Exception {
    public SecException(String message) {
        super(message);
    }
}
