package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.message.Message;

/**
 * A step every new message passes through before it is sent; it returns the message to go on.
 */
public interface MessageCreatePipeline {
    Message apply(Message inputMessage);
}
