/*
 * Server answer of the conversation read call, a single boolean result.
 */
package com.milavan.sdk.im.conversation.read;

public class ConversationReadResponse {
    public boolean result;
}
