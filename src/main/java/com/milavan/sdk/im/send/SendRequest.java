/*
 * Builds the send-message request from a Message. The constructor copies the key, content, type
 * text, sender, receiver, session, strategy and extend string, and marks the request as a retry
 * when the message is in SEND_FAILED. It then fills the receiver mobile from the contact, or,
 * failing that, from the extend JSON. The remaining members are getters and setters, and
 * session_code is set only through its setter.
 */
package com.milavan.sdk.im.send;

import android.text.TextUtils;

import lib.json.parser.JsonParser2;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;

public class SendRequest extends ApiBaseParam<SendResponse> {
    public String client_unique_key;
    public long sender_id;
    public long receiver_id;
    public String content;
    public String type;
    public long sess_id;
    public String session_code;
    public String ext;
    public String receiver_mobile;
    public int send_strategy = 2;

    public boolean retry;//是否是重发

    public SendRequest(Message message) {
        this.client_unique_key = message.getLocalUniqueKey();
        this.content = message.getContent();
        this.type = message.getMsgType().getText();
        this.receiver_id = message.getReceiverUserId();
        this.sender_id = message.getAuthorUserId();
        this.sess_id = message.getSessionId();
        this.send_strategy = message.getSendStrategy();
        // A message that failed before is sent again as a retry; any other status gives false.
        this.retry = message.getStatus() == MessageStatus.SEND_FAILED;
        this.ext = message.getExtend();

        Contact receiver = message.getReceiver();

        // The contact's mobile wins when it is non-empty; a null receiver or an empty mobile
        // leaves the field null for the next step.
        if (receiver != null && !TextUtils.isEmpty(receiver.getMobile())) {
            this.receiver_mobile = receiver.getMobile();
        }

        // The extend string is parsed only when it is non-empty and no mobile was found yet, so a
        // contact mobile is never overwritten. For example, with no contact mobile, an extend
        // object with a mobile key supplies that value, while an extend object without the key
        // leaves receiver_mobile null.
        if (!TextUtils.isEmpty(ext) && TextUtils.isEmpty(receiver_mobile)) {
            JSONObject jsonObject = JsonParser2.parseObject(ext);
            if (jsonObject.containsKey("mobile")) {
                this.receiver_mobile = jsonObject.getString("mobile");
            }
        }
    }

    public String getClient_unique_key() {
        return client_unique_key;
    }

    public String getContent() {
        return content;
    }

    public String getExt() {
        return ext;
    }

    public long getReceiver_id() {
        return receiver_id;
    }

    public String getReceiver_mobile() {
        return receiver_mobile;
    }

    public int getSend_strategy() {
        return send_strategy;
    }

    public long getSender_id() {
        return sender_id;
    }

    public long getSess_id() {
        return sess_id;
    }

    public String getSession_code() {
        return session_code;
    }

    public String getType() {
        return type;
    }

    public boolean isRetry() {
        return retry;
    }

    public void setClient_unique_key(String client_unique_key) {
        this.client_unique_key = client_unique_key;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setReceiver_id(long receiver_id) {
        this.receiver_id = receiver_id;
    }

    public void setReceiver_mobile(String receiver_mobile) {
        this.receiver_mobile = receiver_mobile;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public void setSend_strategy(int send_strategy) {
        this.send_strategy = send_strategy;
    }

    public void setSender_id(long sender_id) {
        this.sender_id = sender_id;
    }

    public void setSess_id(long sess_id) {
        this.sess_id = sess_id;
    }

    public void setSession_code(String session_code) {
        this.session_code = session_code;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.send";
    }
}
