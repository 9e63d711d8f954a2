/*
 * Carries a login failure as a code, a message and an optional cause, with the code taken from
 * ErrorEnum or left at CODE_COMMON.
 */
package com.milavan.sdk.user;

public class LoginError {

    public static final int CODE_COMMON = 10000;
    public int code = CODE_COMMON;
    public String message;
    public Throwable exception;

    /**
     * This constructor leaves code at CODE_COMMON, 10000.
     */
    public LoginError(String message, Throwable exception) {
        this.message = message;
        this.exception = exception;
    }

    public LoginError(ErrorEnum errorEnum) {
        this(errorEnum.getCode(), errorEnum.getMessage(), null);
    }

    public LoginError(int code, String message, Throwable exception) {
        this.code = code;
        this.message = message;
        this.exception = exception;
    }
}
