/*
 * A mutable bean for one message. Creators and the RPC layer fill it, and MessageService files it
 * by session, matches copies by msgId or localUniqueKey and sorts them by gmtCreate. A new
 * instance starts as a DISPLAY TEXT message in SENDING state with every id 0, and its content
 * round-trips through fastjson.
 */
package com.milavan.wireless.im.message;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.creator.MessageContent;

/**
 * One chat message. Its content is kept as JSON text, the form the server sends and receives;
 * getMessageContent reads it as the type asked for.
 */
public class Message {
    /**
     * Stays 0 until the server's id is set; MessageService matches on it only when it is non-zero.
     */
    private long msgId;
    /**
     * BaseMessageCreator sets this to a random UUID, so a message can be matched before it has a
     * server id.
     */
    private String localUniqueKey;
    /**
     * Raw JSON text; setContent stores any string unchecked, so getMessageContent may fail to
     * parse it and return null.
     */
    private String content;
    private String extend;
    private MessageType msgType = MessageType.TEXT;
    /**
     * New messages start as SENDING; MessageService later sets SEND_FAILED, READ or REVOKED.
     */
    private MessageStatus status = MessageStatus.SENDING;
    private MsgDisplayType displayType = MsgDisplayType.DISPLAY;
    /**
     * Key of MessageService's map; a successful send may file the message under a different
     * session id.
     */
    private long sessionId;
    private long authorUserId;
    private long receiverUserId;
    private Contact author;
    private Contact receiver;
    private int sendStrategy;
    private int readCount;
    /**
     * Creation time in milliseconds; BaseMessageCreator takes it from the local clock and
     * MessageService sorts each session by it.
     */
    private long gmtCreate;
    private boolean msgSender;

    /**
     * The content as the given type, or null when there is none or it does not parse as that type.
     */
    public <T extends MessageContent> T getMessageContent(Class<T> type) {
        // Empty text counts as no content and skips the parse.
        if (content == null || content.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(content, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void setMessageContent(MessageContent messageContent) {
        // Null clears the content, after which getMessageContent returns null.
        this.content = messageContent == null ? null : JSON.toJSONString(messageContent);
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getLocalUniqueKey() {
        return localUniqueKey;
    }

    public void setLocalUniqueKey(String localUniqueKey) {
        this.localUniqueKey = localUniqueKey;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public MessageType getMsgType() {
        return msgType;
    }

    public void setMsgType(MessageType msgType) {
        this.msgType = msgType;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public MsgDisplayType getDisplayType() {
        return displayType;
    }

    public void setDisplayType(MsgDisplayType displayType) {
        this.displayType = displayType;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getAuthorUserId() {
        return authorUserId;
    }

    public void setAuthorUserId(long authorUserId) {
        this.authorUserId = authorUserId;
    }

    public long getReceiverUserId() {
        return receiverUserId;
    }

    public void setReceiverUserId(long receiverUserId) {
        this.receiverUserId = receiverUserId;
    }

    public Contact getAuthor() {
        return author;
    }

    public void setAuthor(Contact author) {
        this.author = author;
    }

    public Contact getReceiver() {
        return receiver;
    }

    public void setReceiver(Contact receiver) {
        this.receiver = receiver;
    }

    public int getSendStrategy() {
        return sendStrategy;
    }

    public void setSendStrategy(int sendStrategy) {
        this.sendStrategy = sendStrategy;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    /**
     * True when the signed-in user wrote this message.
     */
    public boolean isMsgSender() {
        return msgSender;
    }

    /**
     * Set by creators and by MessageService.onPulled when the author id equals the engine's user;
     * incoming messages with this false can be counted unread.
     */
    public void setMsgSender(boolean msgSender) {
        this.msgSender = msgSender;
    }
}
