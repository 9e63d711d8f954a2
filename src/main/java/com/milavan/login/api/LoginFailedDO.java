/*
 * Carries the error code, error message and account id of a failed login as a serializable value
 * with getters and setters.
 */
package com.milavan.login.api;

import java.io.Serializable;

public class LoginFailedDO implements Serializable {
    public String errorCode;
    public String errorMessage;
    /**
     * A boxed Long, so an absent account id is null rather than zero.
     */
    public Long accountId;

    public Long getAccountId() {
        return accountId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
