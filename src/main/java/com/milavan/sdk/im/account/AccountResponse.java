/*
 * Result of the account conversion: the receiver's id, mobile, avatar, nickname, send strategy and
 * session id, which TopAccountRPC hands to ConvertListener.onSuccess.
 */
package com.milavan.sdk.im.account;

public class AccountResponse {

    public String receiver_id;
    public String mobile;
    public String avatar_url;
    public String send_strategy;
    public String receiver_nick;
    /**
     * Primitive long, so it reads 0 when the response never sets it, not null.
     */
    public long session_id;


    public String getAvatar_url() {
        return avatar_url;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Same field as getReceiver_nick; both name pairs read and write receiver_nick.
     */
    public String getReceiverNick() {
        return receiver_nick;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public String getReceiver_nick() {
        return receiver_nick;
    }

    public String getSend_strategy() {
        return send_strategy;
    }

    public long getSession_id() {
        return session_id;
    }

    /**
     * Alias for send_strategy: getType/setType and getSend_strategy/setSend_strategy share one
     * field, so a write through either is seen by both.
     */
    public String getType() {
        return send_strategy;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setReceiverNick(String receiverNick) {
        this.receiver_nick = receiverNick;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public void setReceiver_nick(String receiver_nick) {
        this.receiver_nick = receiver_nick;
    }

    public void setSend_strategy(String send_strategy) {
        this.send_strategy = send_strategy;
    }

    public void setSession_id(long session_id) {
        this.session_id = session_id;
    }

    public void setType(String type) {
        this.send_strategy = type;
    }
}
