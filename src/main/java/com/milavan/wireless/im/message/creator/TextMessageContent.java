/*
 * Content bean holding a message's plain text; the no-argument constructor gives JSON parsing an
 * empty instance to fill.
 */
package com.milavan.wireless.im.message.creator;

public class TextMessageContent implements MessageContent {
    public String text;

    public TextMessageContent() {
    }

    public TextMessageContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
