package com.milavan.wireless.im.message.creator;

/**
 * Marks a type that a message's JSON content is read as.
 */
public interface MessageContent {
}
