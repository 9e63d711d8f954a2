/*
 * Template for message creators: get() builds a fresh outgoing Message and asks the subclass only
 * for its type and content. This class fills in the session, local key, time, SENDING state and
 * author.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;

import java.util.UUID;

/**
 * Builds a new outgoing message of the subclass's type and content, written by the given contact
 * (the signed-in user) in the given conversation.
 */
public abstract class BaseMessageCreator implements MessageCreator {
    protected final Contact self;
    protected final long conversationId;

    public BaseMessageCreator(Contact self, long conversationId) {
        this.self = self;
        this.conversationId = conversationId;
    }

    public abstract MessageType getMessageType();

    public abstract MessageContent setupMessageContent();

    @Override
    public Message get() {
        Message message = new Message();
        // A new random key on each call, so MessageService can tell drafts apart before the server
        // assigns msgId.
        message.setLocalUniqueKey(UUID.randomUUID().toString());
        message.setSessionId(conversationId);
        message.setMsgType(getMessageType());
        message.setMessageContent(setupMessageContent());
        message.setStatus(MessageStatus.SENDING);
        message.setMsgSender(true);
        message.setGmtCreate(System.currentTimeMillis());
        // With no contact, author stays null and authorUserId stays 0.
        if (self != null) {
            message.setAuthor(self);
            message.setAuthorUserId(self.getUserId());
        }
        return message;
    }
}
