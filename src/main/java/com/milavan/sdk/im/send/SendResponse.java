/*
 * Reply to a send. The fastjson JSONField names map the server's snake_case keys to camelCase
 * fields, for example un_read_cnt to unreadCount. TopMessageSendRPC copies the message id, client
 * key and session id back onto the sent Message.
 */
package com.milavan.sdk.im.send;

import com.alibaba.fastjson.annotation.JSONField;

public class SendResponse {
    @JSONField(name = "client_unique_key")
    public String clientUniqueKey;
    @JSONField(name = "msg_id")
    public long msgId;
    @JSONField(name = "session_id")
    public long sessionId;
    @JSONField(name = "un_read_cnt")
    public long unreadCount;

    public String getClientUniqueKey() {
        return clientUniqueKey;
    }

    public long getMsgId() {
        return msgId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setClientUniqueKey(String clientUniqueKey) {
        this.clientUniqueKey = clientUniqueKey;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }
}
