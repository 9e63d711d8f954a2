/*
 * Builds outgoing template messages for one receiver and conversation. getMessageType tags them as
 * "cp_template", setupMessageContent wraps the stored text and template id in an
 * SmsTemplateMessageContent, and get takes the message built by the base class and adds the send
 * strategy.
 */
package com.milavan.sdk.im.template;

import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.creator.BaseMessageCreator;
import com.milavan.wireless.im.message.creator.MessageContent;

public class SmsTemplateMessageCreator extends BaseMessageCreator {

    public String text;

    public long templateId;

    public int sendStrategy;

    public SmsTemplateMessageCreator(Contact receiver, long conversationId, String text, long templateId, int sendStrategy) {
        super(receiver, conversationId);
        this.text = text;
        this.sendStrategy = sendStrategy;
        this.templateId = templateId;
    }

    @Override
    public MessageType getMessageType() {
        return TEMPLATE_MESSAGE_TYPE;
    }

    @Override
    public MessageContent setupMessageContent() {
        return new SmsTemplateMessageContent(text, templateId);
    }

    @Override
    public Message get() {
        // The strategy is applied after the base class finishes building, so every message
        // returned here carries it.
        Message message = super.get();
        message.setSendStrategy(sendStrategy);
        return message;
    }

    public static final MessageType TEMPLATE_MESSAGE_TYPE = new MessageType("cp_template");

}
