package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.data.Contact;

/**
 * Makes the creator of one message once the chat knows its session and the signed-in contact.
 */
public interface MessageCreatorFactory {
    MessageCreator fetch(long sessionId, Contact self);
}
