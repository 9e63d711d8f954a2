/*
 * Request to withdraw one message, found by its message id and session id, with ApiBaseParam
 * parameterized with RevokeResponse. TopMessageRevokeRPC builds it from a Message.
 */
package com.milavan.sdk.im.revoke;

import com.milavan.sdk.user.api.ApiBaseParam;

public class RevokeRequest extends ApiBaseParam<RevokeResponse> {
    public long msg_id;
    public long session_id;
    /**
     * Defaults to true with no accessor, as in RedPacketRecordRequest.
     */
    public boolean simplify = true;

    public RevokeRequest(long msgId, long sessionId) {
        msg_id = msgId;
        session_id = sessionId;
    }

    public long getMsg_id() {
        return msg_id;
    }

    public long getSession_id() {
        return session_id;
    }

    public void setMsg_id(long msg_id) {
        this.msg_id = msg_id;
    }

    public void setSession_id(long session_id) {
        this.session_id = session_id;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.msg.withdraw";
    }
}
