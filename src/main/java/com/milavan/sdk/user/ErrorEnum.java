/*
 * Fixed user-related errors with codes 1 to 3 and Chinese messages, which LoginError can take
 * directly.
 */
package com.milavan.sdk.user;

public enum ErrorEnum {

    UserInfoMissed(1, "缺少用户信息"), UserUpdateFailure(2, "更新用户信息失败"), UserMobileWrong(3, "手机号格式错误");

    /**
     * These fields are public and mutable on a shared constant, so any change is seen by every use
     * of that constant.
     */
    public int code;
    public String message;

    ErrorEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ErrorEnum setCode(int code) {
        this.code = code;
        return this;
    }

    public ErrorEnum setMessage(String message) {
        this.message = message;
        return this;
    }
}
