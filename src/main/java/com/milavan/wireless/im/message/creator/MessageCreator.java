/*
 * Supplies one new message; MessageService.create runs it through its pipelines.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.message.Message;

public interface MessageCreator {
    Message get();
}
