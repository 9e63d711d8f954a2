/*
 * Per-message read result: fastjson maps the JSON keys msg_id and read_result onto msgId and
 * readResult, which plain getters and setters expose.
 */
package com.milavan.sdk.im.read;

import com.alibaba.fastjson.annotation.JSONField;

public class MsgReadResponse {
    @JSONField(name = "msg_id")
    public long msgId;

    @JSONField(name = "read_result")
    public boolean readResult;

    public long getMsgId() {
        return this.msgId;
    }

    public boolean isReadResult() {
        return this.readResult;
    }

    public void setMsgId(final long msgId) {
        this.msgId = msgId;
    }

    public void setReadResult(final boolean readResult) {
        this.readResult = readResult;
    }
}
