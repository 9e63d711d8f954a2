/*
 * Plain serializable bean for a participant: id, nickname, avatar, mobile and account kind, each
 * with a getter and setter and no checks.
 */
package com.milavan.wireless.im.data;

import java.io.Serializable;

/**
 * One side of a conversation.
 */
public class Contact implements Serializable {
    /**
     * BaseMessageCreator copies this into a new message's authorUserId; it stays 0 until set.
     */
    private long userId;
    private String userNick;
    private String userAvatar;
    private String mobile;
    /**
     * Null until set; AccountType defines a single constant.
     */
    private AccountType accountType;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }
}
