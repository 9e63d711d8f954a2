/*
 * Creator for text messages: the base class builds the message, and this class supplies TEXT as
 * its type and wraps the given string in TextMessageContent, so the content becomes JSON with one
 * text field.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.MessageType;

public class TextMessageCreator extends BaseMessageCreator {
    private final String text;

    public TextMessageCreator(Contact self, long conversationId, String text) {
        super(self, conversationId);
        this.text = text;
    }

    @Override
    public MessageType getMessageType() {
        return MessageType.TEXT;
    }

    @Override
    public MessageContent setupMessageContent() {
        return new TextMessageContent(text);
    }
}
